/*
 * Stores saved squads in the "entry" table of the SquadDbHelper database and reads them back.
 * saveSquad writes a name, score, formation string and MAX_PLAYERS (11) card ids. getSavedSquads
 * rebuilds SavedSquad objects from ALL_PLAYERS (23) card columns, newest row first.
 * removeSavedSquad deletes one row by its key. Each method opens and closes its own connection, so
 * none stays open between calls.
 */
package com.solvenix.dogefut.squadbuilder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvenix.dogefut.game.CardDao;

import java.util.ArrayList;
import java.util.List;

public class SavedSquadDao {

    private SquadDbHelper mDbHelper;
    private CardDao cardDao;

    public SavedSquadDao(Context context, CardDao cardDao) {
        mDbHelper = new SquadDbHelper(context);
        this.cardDao = cardDao;
    }

    /**
     * Only the first MAX_PLAYERS (11) ids in cards are written, to card_id1 through card_id11, so
     * the list needs at least 11 entries. Returns the new row id cast to int, which is -1 if
     * SQLiteDatabase.insert fails.
     */
    public int saveSquad(String name, int score, List<Integer> cards, String formation) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("score", score);
        values.put("formation", formation);
        for (int i = 0; i < SquadBuilder.MAX_PLAYERS; i++) {
            values.put("card_id" + (i + 1), cards.get(i));
        }

        long newRowId = db.insert("entry", null, values);
        db.close();
        return (int) newRowId;
    }

    public List<SavedSquad> getSavedSquads() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        List<String> projectionList = new ArrayList<>();
        projectionList.add("_id");
        projectionList.add("name");
        projectionList.add("score");
        projectionList.add("formation");
        // The projection covers ALL_PLAYERS (23) card columns, so every SavedSquad.cards list has
        // 23 entries; the first 11 are the ones saveSquad writes.
        for (int i = 0; i < SquadBuilder.ALL_PLAYERS; i++) {
            projectionList.add("card_id" + (i + 1));
        }

        String projection[] = projectionList.toArray(new String[projectionList.size()]);

        String selection = null;
        String[] selectionArgs = null;
        // Descending _id order lists the most recently saved squad first.
        String sortOrder =
                "_id DESC";

        Cursor cursor = db.query(
                "entry",                // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        List<SavedSquad> res = new ArrayList<>();

        // An empty table makes moveToFirst return false, so the method returns an empty list.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String formation = cursor.getString(cursor.getColumnIndex("formation"));
                int score = cursor.getInt(cursor.getColumnIndex("score"));

                SavedSquad savedSquad = new SavedSquad();

                savedSquad.cards = new ArrayList<>();
                // Columns are numbered from 1, so card_id1 becomes index 0 of cards, matching the
                // order in which saveSquad wrote them.
                for (int i = 1; i <=  SquadBuilder.ALL_PLAYERS; i++) {
                    savedSquad.cards.add(cursor.getInt(cursor.getColumnIndex("card_id" + i)));
                }


                savedSquad.name = name;
                savedSquad.score = score;
                savedSquad.id = id;
                savedSquad.formation = formation;
                res.add(savedSquad);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();

        return res;

    }

    /**
     * Removes the row with this _id and returns true only when exactly one row was deleted; an
     * unknown id returns false.
     */
    public boolean removeSavedSquad(int savedSquadId) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Define 'where' part of query.
        String selection = "_id = ? ";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {String.valueOf(savedSquadId)};
        // Issue SQL statement.
        int res = db.delete("entry", selection, selectionArgs);
        db.close();
        return res == 1;
    }

    /**
     * One stored row: id is its _id key, and cards lists card ids in slot order.
     */
    public class SavedSquad {
        public String name;
        public int score;
        public int id;
        public List<Integer> cards;
        public String formation;
    }
}
