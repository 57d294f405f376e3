/*
 * Always decodes the launcher icon resource into a new Bitmap, whatever context is given.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dallalio.kpopmusiklengkapterpopulermp3.R;

public class AlbumArtLoader {
    /**
     * Returns the app's default art.
     */
    public static Bitmap load(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }
}
