/*
 * Wraps the writable database from ContactDatabase and reads and writes the songdata table. Each
 * query returns an open Cursor that the caller must close.
 */
package com.melrinex.audioeditor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UseContactDatabase {
    
    private  static final int DB_VERSION = 1;
    private  SQLiteDatabase dbobj;

    public  UseContactDatabase(Context c)
    {
        ContactDatabase dbHelperobj = new ContactDatabase(c, null, null, UseContactDatabase.DB_VERSION);
        // The database is opened in the constructor, so each instance holds its own connection
        // from creation.
        dbobj = dbHelperobj.getWritableDatabase();
    }

    public void savedata(
            long _id,
            long albumid,
            long artistid,
            String path,
            String title,
            String album,
            String artist,
            long duration,
            long artcategory
    ){


        ContentValues cv = new ContentValues();

        cv.put("_id",_id);
        cv.put("albumId",albumid);
        cv.put("artistId",artistid);
        cv.put("path",path);
        cv.put("title",title);
        cv.put("album",album);
        cv.put("artist",artist);
        cv.put("duration",duration);
        // The artcategory argument is stored in the trackNo column.
        cv.put("trackNo",artcategory);
        dbobj.insert("songdata", null, cv);
    }


    public Cursor getalldata(){


        Cursor list = dbobj.rawQuery("select * from songdata", null);
        return list;
    }


    public Cursor getAllContactStartWith(String key)
    {

        // The key is followed by %, so it matches only at the start of artistId: "12" matches "120", not "3120".
        Cursor list = dbobj.rawQuery("select * from songdata where artistId like ?", new String[]{key + "%"});
        return  list;
    }

    public Cursor getAllContactContains(String key)
    {

        // Both key positions match anywhere in artistId or albumId: key "12" matches "3120" in
        // either column.
        Cursor list = dbobj.rawQuery("select * from songdata where artistId like ? OR albumId like ?",
                new String[]{"%" + key + "%", "%" + key + "%"});

        return  list;
    }

    public Cursor getNameOfNumber(String number)
    {
        // With no wildcard added, LIKE matches the whole artistId, ignoring ASCII case; any % or _
        // in the argument still acts as a wildcard.
        Cursor list = dbobj.rawQuery("select * from songdata where artistId like ?", new String[]{String.valueOf(number)});
        return list;
    }

    public Cursor getTitle(String title)
    {
        // The title must match in full, with the same LIKE rules as getNameOfNumber.
        Cursor list = dbobj.rawQuery("select * from songdata where title like ?", new String[]{String.valueOf(title)});
        return list;
    }

    public void deleteDatabaseFile(){
        // Deletes every row of songdata; the database and table remain.
        dbobj.delete("songdata", null, null);
    }
}
