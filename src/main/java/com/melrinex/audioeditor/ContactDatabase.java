/*
 * Manages a SQLite database with one table of song metadata: path, title, album, artist, duration,
 * track number and ids. The helper always opens the database under DB_NAME. Creating it builds the
 * table, and any version change drops and rebuilds it, discarding rows. deleteDatabaseFile empties
 * the table through a cached handle, opening the database first when neither callback has run in
 * this helper.
 */
package com.melrinex.audioeditor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public class ContactDatabase extends SQLiteOpenHelper {
    public static final String
          DataBase_PATH = "/data/data/com.melrinex.audioediter/databases/";

    public static final String COL_ID = "_id";
    public static final String TABLE_NAME = "songdata";
    public static final String COL_ALBUM_ID = "albumId";
    public static final String COL_ARTIST_ID = "artistId";
    public static final String COL_PATH = "path";
    public static final String COL_TITLE = "title";
    public static final String COL_ALBUM = "album";
    public static final String COL_ARTIST = "artist";
    public static final String COL_DURATION = "duration";
    public static final String COL_TRACK_NO = "trackNo";

    public static final String DB_NAME = "songdatabase";



    @Nullable
    private SQLiteDatabase db = null;

    /**
     * The name argument is not passed on; the helper always uses DB_NAME.
     */
    public ContactDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, version);
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {

        // Columns declared "number" get NUMERIC affinity in SQLite. _id has no key or unique
        // constraint, so duplicate ids are accepted.
        db.execSQL("create table " + TABLE_NAME
                + " (" + COL_ID + " number,"
                + COL_ALBUM_ID + " number,"
                + COL_ARTIST_ID + " number,"
                + COL_PATH + " text,"
                + COL_TITLE + " text,"
                + COL_ALBUM + " text,"
                + COL_ARTIST + " text,"
                + COL_DURATION + " number,"
                + COL_TRACK_NO + " number" + ")");
        this.db = db;
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {


        // Every stored row is lost on upgrade; onCreate then rebuilds an empty table.
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
        this.db = db;
        Log.i(" upgrade table", "upgrade jordan");

    }


    public void deleteDatabaseFile() {

        // db is only set by onCreate/onUpgrade, so open it when the database already existed
        if (db == null) {
            db = getWritableDatabase();
        }
        // A null where-clause deletes every row; the table and the database file remain.
        db.delete(TABLE_NAME, null, null);

    }
}
