/*
 * Stores squad-builder drafts as rows of the "entry" table in the DraftDbHelper database and reads
 * them back. saveDraft writes a name, score, formation string and ALL_PLAYERS (23) card ids into
 * columns card_id1 to card_id23. getSavedDrafts rebuilds SavedDraft objects from those same
 * columns, newest row first. Each method opens its own database connection and closes it before
 * returning, so no connection is kept open between calls.
 */
package com.solvenix.dogefut.squadbuilder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvenix.dogefut.game.CardDao;

import java.util.ArrayList;
import java.util.List;

public class SavedDraftDao {

    private DraftDbHelper mDbHelper;
    private CardDao cardDao;

    public SavedDraftDao(Context context, CardDao cardDao) {
        mDbHelper = new DraftDbHelper(context);
        this.cardDao = cardDao;
    }

    /**
     * cards must hold at least ALL_PLAYERS entries, because index i is written to column
     * card_id(i+1). A 23-element list with 0 for empty slots, as SquadBuilder.getDraftCards
     * builds, fits. Returns the new row id cast to int, which is -1 when SQLiteDatabase.insert
     * fails.
     */
    public int saveDraft(String name, int score, List<Integer> cards, String formation) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("score", score);
        values.put("formation", formation);
        for (int i = 0; i < SquadBuilder.ALL_PLAYERS; i++) {
            values.put("card_id" + (i + 1), cards.get(i));
        }

        long newRowId = db.insert("entry", null, values);
        db.close();
        return (int) newRowId;
    }

    public List<SavedDraft> getSavedDrafts() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // The projection names the same columns saveDraft writes, so a column added on one side
        // must be added on the other.
        List<String> projectionList = new ArrayList<>();
        projectionList.add("_id");
        projectionList.add("name");
        projectionList.add("score");
        projectionList.add("formation");
        for (int i = 0; i < SquadBuilder.ALL_PLAYERS; i++) {
            projectionList.add("card_id" + (i + 1));
        }

        String[] projection = projectionList.toArray(new String[projectionList.size()]);

        String selection = null;
        String[] selectionArgs = null;

        // Sorting by _id descending puts the most recently inserted draft first in the returned
        // list.
        String sortOrder = "_id DESC";

        Cursor cursor = db.query(
                "entry",                // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        List<SavedDraft> res = new ArrayList<>();

        // moveToFirst returns false when the table has no rows, so an empty table gives an empty
        // list rather than null.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String formation = cursor.getString(cursor.getColumnIndex("formation"));
                int score = cursor.getInt(cursor.getColumnIndex("score"));

                SavedDraft savedDraft = new SavedDraft();

                savedDraft.cards = new ArrayList<>();
                // Column numbers start at 1, so card_id1 becomes cards index 0, keeping the slot
                // order used when the draft was saved.
                for (int i = 1; i <= SquadBuilder.ALL_PLAYERS; i++) {
                    savedDraft.cards.add(cursor.getInt(cursor.getColumnIndex("card_id" + i)));
                }

                savedDraft.name = name;
                savedDraft.score = score;
                savedDraft.id = id;
                savedDraft.formation = formation;
                res.add(savedDraft);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();

        return res;

    }

    /**
     * Deletes by primary key and returns true only when exactly one row was removed; an id that is
     * not in the table gives false.
     */
    public boolean removeSavedDraft(int savedDraftId) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Define 'where' part of query.
        String selection = "_id = ? ";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {String.valueOf(savedDraftId)};
        // Issue SQL statement.
        int res = db.delete("entry", selection, selectionArgs);
        db.close();
        return res == 1;
    }

    /**
     * One stored row: id is its _id key and cards holds the card ids in slot order.
     */
    public class SavedDraft {
        public String name;
        public int score;
        public int id;
        public List<Integer> cards;
        public String formation;
    }
}
