/* Stand-in for the media library that ExoPlayerService plays through (see README): the user agent of the requests of the app. */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PlayerUtil {
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
