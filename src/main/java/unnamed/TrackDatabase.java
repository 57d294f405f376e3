/*
 * Saves tracks as id, title and url rows in SQLite and reads one back by id. open() must be called
 * first, since getTrack and addTrack use the writable database it sets.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The tracks that have been played.
 */
public class TrackDatabase extends SQLiteOpenHelper {
    private SQLiteDatabase database;

    public TrackDatabase(Context context) {
        super(context, "tracks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is not unique: adding a track twice stores two rows, and getTrack returns the first
        // one found.
        db.execSQL("CREATE TABLE tracks (id INTEGER, title TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getWritableDatabase();
    }

    /**
     * Returns the saved track, or null when none has that id.
     */
    public Track getTrack(long id) {
        try (Cursor cursor = database.rawQuery("SELECT title, url FROM tracks WHERE id = ?",
                new String[]{String.valueOf(id)})) {
            // The Track gets the id that was asked for, since only title and url are selected.
            return cursor.moveToFirst() ? new Track(id, cursor.getString(0), cursor.getString(1)) : null;
        }
    }

    public void addTrack(Track track) {
        ContentValues values = new ContentValues();
        values.put("id", track.getId());
        values.put("title", track.getTitle());
        values.put("url", track.getUrl());
        database.insert("tracks", null, values);
    }
}
