/*
 * Creates and opens the local drafts database through SQLiteOpenHelper. The schema is one table
 * whose columns come from DraftDbContract: an integer _ID primary key, a name, a score, a
 * formation, and 23 card id columns. Every column is NOT NULL, so inserts must supply all of them.
 * The helper creates the table on first open and defines no migration steps.
 */
package com.solvenix.dogefut.squadbuilder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DraftDbHelper extends SQLiteOpenHelper {

    /**
     * The spaces on both sides let the pieces be concatenated directly. For example, "score" +
     * INT_TYPE + "," gives "score INTEGER NOT NULL ,".
     */
    private static final String STRING_TYPE = " TEXT NOT NULL ";
    private static final String INT_TYPE = " INTEGER NOT NULL ";
    private static final String COMMA_SEP = ",";
    /**
     * Each card column is built from the prefix plus an int. For example, "card_id" + 1 + INT_TYPE
     * gives "card_id1 INTEGER NOT NULL ". The last column, card_id23, has no separator before the
     * closing parenthesis. The 23 columns match the 23 slots a DraftDrawer fills.
     */
    private static final String SQL_CREATE_DRAFT_TABLE =
            "CREATE TABLE " + DraftDbContract.InventoryEntry.TABLE_NAME + " (" +
                    DraftDbContract.InventoryEntry._ID + INT_TYPE + "PRIMARY KEY" + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_NAME + STRING_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_SCORE + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_FORMATION + STRING_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 1 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 2 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 3 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 4 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 5 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 6 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 7 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 8 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 9 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 10 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 11 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 12 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 13 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 14 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 15 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 16 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 17 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 18 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 19 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 20 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 21 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 22 + INT_TYPE + COMMA_SEP +
                    DraftDbContract.InventoryEntry.COLUMN_NAME_CARD_ID + 23 + INT_TYPE +
                    " )";

    public static final String DATABASE_NAME = "Drafts.db";

    /**
     * SQLiteOpenHelper compares this value with the version stored in the file to decide whether
     * onUpgrade or onDowngrade runs.
     */
    public static final int DATABASE_VERSION = 1;

    public DraftDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file has no schema yet.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_DRAFT_TABLE);
    }

    /**
     * Runs no statements, so raising DATABASE_VERSION by itself leaves the existing table's
     * columns as they are.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade, with a
     * call that does nothing.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
