/*
 * Creates and opens a local SQLite database with one table, "entry", where each row stores a named
 * squad with a score, a formation string and twenty-three card id columns. The Android helper
 * calls onCreate the first time the database file is opened, so the table exists before any read
 * or write. The upgrade and downgrade hooks leave the database as it is.
 */
package com.solvenix.dogefut.squadbuilder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SquadDbHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Squad.db";

    private static final String COMMA_SEP = ",";
    private static final String STRING_TYPE = " TEXT NOT NULL ";
    private static final String INT_TYPE = " INTEGER NOT NULL ";
    private static final String INT_TYPE_NULL = " INTEGER NULL ";

    /**
     * The first eleven card columns are NOT NULL, so every insert must supply all of them, while
     * card_id12 to card_id23 may be left null. Declaring "_id" as INTEGER PRIMARY KEY makes it
     * SQLite's rowid alias, so an insert that omits it gets a new id.
     */
    private static final String SQL_CREATE_DRAFT_TABLE =
            "CREATE TABLE " + "entry" + " (" +
                    "_id" + " INTEGER NOT NULL PRIMARY KEY" + COMMA_SEP +
                    "name" + STRING_TYPE + COMMA_SEP +
                    "score" + INT_TYPE + COMMA_SEP +
                    "formation" + STRING_TYPE + COMMA_SEP +
                    "card_id1" + INT_TYPE + COMMA_SEP +
                    "card_id2" + INT_TYPE + COMMA_SEP +
                    "card_id3" + INT_TYPE + COMMA_SEP +
                    "card_id4" + INT_TYPE + COMMA_SEP +
                    "card_id5" + INT_TYPE + COMMA_SEP +
                    "card_id6" + INT_TYPE + COMMA_SEP +
                    "card_id7" + INT_TYPE + COMMA_SEP +
                    "card_id8" + INT_TYPE + COMMA_SEP +
                    "card_id9" + INT_TYPE + COMMA_SEP +
                    "card_id10" + INT_TYPE + COMMA_SEP +
                    "card_id11" + INT_TYPE + COMMA_SEP +
                    "card_id12" + INT_TYPE_NULL + COMMA_SEP +
                    "card_id13" + INT_TYPE_NULL + COMMA_SEP +
                    "card_id14" + INT_TYPE_NULL + COMMA_SEP +
                    "card_id15" + INT_TYPE_NULL + COMMA_SEP +
                    "card_id16" + INT_TYPE_NULL + COMMA_SEP +
                    "card_id17" + INT_TYPE_NULL + COMMA_SEP +
                    "card_id18" + INT_TYPE_NULL + COMMA_SEP +
                    "card_id19" + INT_TYPE_NULL + COMMA_SEP +
                    "card_id20" + INT_TYPE_NULL + COMMA_SEP +
                    "card_id21" + INT_TYPE_NULL + COMMA_SEP +
                    "card_id22" + INT_TYPE_NULL + COMMA_SEP +
                    "card_id23" + INT_TYPE_NULL +
                    " )";

    public SquadDbHelper(Context context) {
        // The null factory means default cursors. The helper compares version 1 with the version
        // stored in the file to decide whether onCreate, onUpgrade or onDowngrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_DRAFT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The framework's default version of this method throws when the stored version is higher than
     * DATABASE_VERSION. With this empty override, opening such a file keeps the existing table
     * untouched instead.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
