/*
 * Looks up stream URLs in a SQLite table, by track id or by track url; nothing here writes rows.
 * open() must run before either lookup, since find uses the database it sets.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stream URLs, each stored with its track's id and url.
 */
public class StreamUrlCache extends SQLiteOpenHelper {
    private SQLiteDatabase database;

    public StreamUrlCache(Context context) {
        super(context, "stream_urls.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or unique constraint, so a value may match several rows, and find takes the
        // first.
        db.execSQL("CREATE TABLE stream_urls (track_id INTEGER, track_url TEXT, stream_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getReadableDatabase();
    }

    /**
     * Returns the stream URL stored for the track's id, or null on a miss.
     */
    public String getStreamUrl(long id) {
        return find("track_id", String.valueOf(id));
    }

    /**
     * Returns the stream URL stored for the track's url, or null on a miss.
     */
    public String getStreamUrl(String url) {
        return find("track_url", url);
    }

    private String find(String column, String value) {
        // Only the two fixed column names are joined into the SQL; the value is bound as an
        // argument.
        try (Cursor cursor = database.rawQuery("SELECT stream_url FROM stream_urls WHERE " + column + " = ?",
                new String[]{value})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
