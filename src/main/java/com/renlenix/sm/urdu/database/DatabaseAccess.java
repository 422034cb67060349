/*
 * Reads chapters and their verses from the quran.db asset database, which SQLiteAssetHelper opens
 * at version 1. Both queries use the database that open stores, so open must come first and close
 * after. Each query maps its rows to entities in SQL order and closes its cursor.
 */
package com.renlenix.sm.urdu.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.renlenix.sm.urdu.entity.Data;
import com.renlenix.sm.urdu.entity.Main;

import java.util.ArrayList;

public class DatabaseAccess {

    private SQLiteAssetHelper openHelper;
    private SQLiteDatabase database;

    private DatabaseAccess(Context context) {
        openHelper = new SQLiteAssetHelper(context.getApplicationContext(), "quran.db", null, 1);
    }

    public static DatabaseAccess getInstance(Context context) {
        // Builds a new object on every call, each with its own helper, so open, the queries and
        // close must all use one instance.
        return new DatabaseAccess(context);
    }

    public void open() {
        database = openHelper.getReadableDatabase();
    }

    public void close() {
        openHelper.close();
    }

    public ArrayList<Main> getMainList() {
        ArrayList<Main> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT id, name FROM chapter ORDER BY id", null);
        while (cursor.moveToNext()) {
            // Column 0 is the chapter id, stored as Main's index; column 1 is the name, stored as
            // its category.
            list.add(new Main(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    public ArrayList<Data> getDataList(int index) {
        ArrayList<Data> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT text FROM verse WHERE chapter_id = ? ORDER BY ayah",
                new String[]{String.valueOf(index)});
        while (cursor.moveToNext()) {
            list.add(new Data(cursor.getString(0)));
        }
        cursor.close();
        return list;
    }
}
