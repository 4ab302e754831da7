/*
 * Creates and opens the local SQLite file that holds stored packs, with one table whose names come
 * from MyPacksDao.InventoryEntry. SQLiteOpenHelper calls onCreate only when the file does not
 * exist yet, so the table is built once per install.
 */
package com.solvenix.dogefut.mycases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyPacksDbHelper extends SQLiteOpenHelper {

    private static final String COMMA_SEP = ",";
    private static final String INT_TYPE = " INTEGER NOT NULL ";
    private static final String STRING_TYPE = " TEXT NOT NULL ";

    /**
     * Every column is NOT NULL, so an insert missing the case code or guid fails; _ID is an
     * INTEGER primary key, which SQLite fills itself when an insert leaves it out.
     */
    private static final String SQL_CREATE_PACK_TABLE =
            "CREATE TABLE " + MyPacksDao.InventoryEntry.TABLE_NAME + " (" +
                    MyPacksDao.InventoryEntry._ID + INT_TYPE + "PRIMARY KEY" + COMMA_SEP +
                    MyPacksDao.InventoryEntry.COLUMN_NAME_CASE_CODE + STRING_TYPE + COMMA_SEP +
                    MyPacksDao.InventoryEntry.COLUMN_NAME_GUID + STRING_TYPE +
                    " )";


    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "MyCases.db";


    public MyPacksDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_PACK_TABLE);
    }

    /**
     * A version change leaves the table as it is; onDowngrade is overridden as well so that a
     * lower version does not hit the base class's default, which throws.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
