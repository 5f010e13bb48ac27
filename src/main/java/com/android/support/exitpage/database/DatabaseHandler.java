/*
 * Stores text responses in a single SQLite table and returns them in insertion order. addContact
 * appends a row, and getAllContacts reads every row sorted by the autoincrement id. The schema is
 * version 1, and onUpgrade drops the table and creates it again, so an upgrade discards every
 * stored row.
 */
package com.android.support.exitpage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches the ad server's JSON answers, oldest first, so the exit page can show its tabs offline.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "exitpage_ads";
    private static final String TABLE_ADS = "ads";
    private static final String KEY_ID = "id";
    private static final String KEY_RESPONSE = "response";

    public DatabaseHandler(Context context) {
        // The last argument is the schema version; opening an older database calls onUpgrade,
        // which empties the cache.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ADS + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_RESPONSE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS);
        onCreate(db);
    }

    public void addContact(String response) {
        ContentValues values = new ContentValues();
        values.put(KEY_RESPONSE, response);
        // Each call adds a new row and nothing replaces or trims earlier ones, so the same
        // response saved twice is kept twice.
        getWritableDatabase().insert(TABLE_ADS, null, values);
    }

    public List<String> getAllContacts() {
        List<String> responses = new ArrayList<>();
        // Sorting by the AUTOINCREMENT id returns the responses in the order addContact stored
        // them.
        Cursor cursor = getReadableDatabase().query(TABLE_ADS, new String[]{KEY_RESPONSE},
                null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            responses.add(cursor.getString(0));
        }
        cursor.close();
        return responses;
    }
}
