/*
 * Creates and upgrades a local SQLite database with two tables: inventory rows (card id, guid,
 * favourite and on-sale flags) and a list of player ids. A fresh install gets both tables at
 * version 2 through onCreate. A version-1 database only gains the on_sale column in onUpgrade. The
 * empty onDowngrade overrides SQLiteOpenHelper's default, which throws, so opening with a lower
 * version leaves the schema unchanged.
 */
package com.solvenix.dogefut.inventory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class InventoryDbHelper extends SQLiteOpenHelper {
    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "Players.db";

    /**
     * Every column built with these types is NOT NULL, so an insert must supply each column except
     * _ID.
     */
    private static final String INT_TYPE = " INTEGER NOT NULL ";
    private static final String STRING_TYPE = " TEXT NOT NULL ";
    private static final String COMMA_SEP = ",";

    /**
     * _ID is declared as an INTEGER primary key, which SQLite treats as the rowid, so an insert
     * that leaves it out gets a fresh id.
     */
    private static final String SQL_CREATE_CARD_TABLE =
            "CREATE TABLE " + InventoryContract.InventoryEntry.TABLE_NAME + " (" +
                    InventoryContract.InventoryEntry._ID + INT_TYPE + "PRIMARY KEY" + COMMA_SEP +
                    InventoryContract.InventoryEntry.COLUMN_NAME_CARD_ID + INT_TYPE + COMMA_SEP +
                    InventoryContract.InventoryEntry.COLUMN_NAME_GUID + STRING_TYPE + COMMA_SEP +
                    InventoryContract.InventoryEntry.COLUMN_NAME_FAVORITE + INT_TYPE + COMMA_SEP +
                    InventoryContract.InventoryEntry.COLUMN_NAME_ON_SALE + INT_TYPE + " )";

    private static final String SQL_CREATE_PLAYERS_TRUE_NAMES_TABLE =
            "CREATE TABLE " + InventoryContract.PlayerEntry.TABLE_NAME + " (" +
                    InventoryContract.PlayerEntry._ID + INT_TYPE + "PRIMARY KEY" + COMMA_SEP +
                    InventoryContract.PlayerEntry.COLUMN_NAME_PLAYER_ID + INT_TYPE + " )";

    public InventoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_CARD_TABLE);
        db.execSQL(SQL_CREATE_PLAYERS_TRUE_NAMES_TABLE);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only databases below version 2 take this step, so a version-2 database reaching
        // onUpgrade changes nothing.
        if(oldVersion < 2) {
            // Unlike the NOT NULL column a fresh install creates, the added column is nullable.
            // Its default of 0 marks existing rows as not on sale.
            db.execSQL("ALTER TABLE entry ADD on_sale INTEGER NULL DEFAULT(0) ");
        }
    }
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
