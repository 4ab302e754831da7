package com.solvenix.dogefut.inventory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvenix.dogefut.game.CardDao;
import com.solvenix.dogefut.game.InventoryCard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Each method opens and closes its own database handle, so calls do not share a transaction.
 */
public class InventoryDao {
    private InventoryDbHelper mDbHelper;
    private CardDao cardDao;

    public InventoryDao(Context context, CardDao cardDao) {
        mDbHelper = new InventoryDbHelper(context);
        this.cardDao = cardDao;
    }

    /**
     * Returns the new row id, or -1 if the insert failed; the card is updated with that id and its
     * guid either way.
     */
    public int insertInventory(InventoryCard inventoryCard) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        int cardId = inventoryCard.card.id;
        // The guid checksum is tied to the card id, not the row id, so it validates against
        // card.id on read.
        String cardGuid = generateGuid(cardId);

        ContentValues values = new ContentValues();
        values.put(InventoryContract.InventoryEntry.COLUMN_NAME_CARD_ID, cardId);
        values.put(InventoryContract.InventoryEntry.COLUMN_NAME_GUID, cardGuid);
        values.put(InventoryContract.InventoryEntry.COLUMN_NAME_FAVORITE, 0);
        values.put(InventoryContract.InventoryEntry.COLUMN_NAME_ON_SALE, 0);

        long newRowId = db.insert(InventoryContract.InventoryEntry.TABLE_NAME, null, values);

        db.close();
        inventoryCard.inventoryId = (int)newRowId;
        inventoryCard.guid = cardGuid;
        return (int)newRowId;
    }

    public List<InventoryCard> getInventoryList() {
        return getInventoryList(null);
    }

    /**
     * With a null id all rows are returned; otherwise at most the one matching row.
     */
    public List<InventoryCard> getInventoryList(Integer aId) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

// Define a projection that specifies which columns from the database
// you will actually use after this query.
        String[] projection = {
                InventoryContract.InventoryEntry._ID,
                InventoryContract.InventoryEntry.COLUMN_NAME_CARD_ID,
                InventoryContract.InventoryEntry.COLUMN_NAME_GUID,
                InventoryContract.InventoryEntry.COLUMN_NAME_FAVORITE,
                InventoryContract.InventoryEntry.COLUMN_NAME_ON_SALE
        };

// Optionally filter by row id
        String selection = null;
        String[] selectionArgs = null;

        if(aId != null) {
            selection = InventoryContract.InventoryEntry._ID + " = ? ";
            selectionArgs = new String[]{String.valueOf(aId)};
        }

// How you want the results sorted in the resulting Cursor
        String sortOrder =
                null;

        Cursor cursor = db.query(
                InventoryContract.InventoryEntry.TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        List<InventoryCard> res = new ArrayList<>();
        if (cursor.moveToFirst()) {
            while (cursor.isAfterLast() == false) {
                int id = cursor.getInt(cursor.getColumnIndex(InventoryContract.InventoryEntry._ID));
                int cardId = cursor.getInt(cursor.getColumnIndex(InventoryContract.InventoryEntry.COLUMN_NAME_CARD_ID));
                String guid = cursor.getString(cursor.getColumnIndex(InventoryContract.InventoryEntry.COLUMN_NAME_GUID));
                boolean favorite = cursor.getInt(cursor.getColumnIndex(InventoryContract.InventoryEntry.COLUMN_NAME_FAVORITE)) == 1;
                boolean onSale = cursor.getInt(cursor.getColumnIndex(InventoryContract.InventoryEntry.COLUMN_NAME_ON_SALE)) == 1;

                InventoryCard inventoryItem = new InventoryCard();
                inventoryItem.guid = guid;
                inventoryItem.favorite = favorite;
                inventoryItem.inventoryId = id;
                inventoryItem.card = cardDao.findById(cardId);
                inventoryItem.onSale = onSale;

                // Rows whose card no longer exists or whose guid fails the checksum are skipped
                // silently, not deleted.
                if(inventoryItem.card != null && isGuidOK(inventoryItem.card.id, inventoryItem.guid)) {
                    res.add(inventoryItem);
                }

                cursor.moveToNext();
            }
        }
        cursor.close();

        db.close();

        return res;
    }

    /**
     * Duplicate ids insert extra rows; the set returned on read collapses them.
     */
    public void insertTrueNamePlayer(int playerId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(InventoryContract.PlayerEntry.COLUMN_NAME_PLAYER_ID, playerId);

        db.insert(InventoryContract.PlayerEntry.TABLE_NAME, null, values);

        db.close();
    }

    public Set<Integer> getTrueNamesList() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

// Define a projection that specifies which columns from the database
// you will actually use after this query.
        String[] projection = {
                InventoryContract.PlayerEntry.COLUMN_NAME_PLAYER_ID,
        };

        String selection = null;
        String[] selectionArgs = null;

// How you want the results sorted in the resulting Cursor
        String sortOrder =
                null;

        Cursor cursor = db.query(
                InventoryContract.PlayerEntry.TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        Set<Integer> res = new HashSet<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int playerId = cursor.getInt(cursor.getColumnIndex(InventoryContract.PlayerEntry.COLUMN_NAME_PLAYER_ID));
                res.add(playerId);
                cursor.moveToNext();
            }
        }
        cursor.close();

        db.close();

        return res;
    }

    /**
     * Returns null instead of 0 for a NULL column, as older rows can hold NULL in columns added by
     * upgrade.
     */
    public Integer getNullColumValue(Cursor cursor, String column) {
        Integer res = null;
        if (cursor.isNull(cursor.getColumnIndex(column)) == false) {
            res = cursor
                    .getInt(cursor.getColumnIndex(column));
        }
        return res;
    }

    public boolean removeItem(int inventoryId) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Define 'where' part of query.
        String selection = InventoryContract.InventoryEntry._ID + " = ? ";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {String.valueOf(inventoryId)};
        // Issue SQL statement.
        int res = db.delete(InventoryContract.InventoryEntry.TABLE_NAME, selection, selectionArgs);
        db.close();
        // True only when exactly one row was deleted; an unknown id gives false.
        return res == 1;
    }

    private String generateGuid(int inventoryId) {
        // Keeps the first 28 characters of the UUID text, which is the part the checksum covers.
        String guid = UUID.randomUUID().toString().substring(0, 24 + 4);
        return hashGuid(guid,inventoryId);
    }

    // Appends an 8-character checksum derived from the guid prefix and the id
    private String hashGuid(String guid, int inventoryId) {
        int hashCode = (guid + String.valueOf(inventoryId)).hashCode();
        String hashCodeHex = Integer.toHexString(hashCode);
        // Left-pads the hex hash with zeros to exactly 8 characters, e.g. "1a2b" becomes
        // "00001a2b", so the full guid is always 36 characters.
        return guid + ("000000000" + hashCodeHex).substring(hashCodeHex.length(), hashCodeHex.length() + 8);
    }

    public boolean isGuidOK(int inventoryId, String guid) {
        // Throws if the stored guid is shorter than 28 characters; only the 28-character prefix is
        // rehashed and the whole string compared.
        String guid24 = guid.substring(0, 24 + 4);
        String guidOk = hashGuid(guid24,inventoryId);

        return guidOk.equals(guid);
    }

    /**
     * The handle is not closed here, unlike the insert and delete paths.
     */
    public void updateFavorite(int inventoryId, boolean favorite) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // New value for one column
        ContentValues values = new ContentValues();
        values.put(InventoryContract.InventoryEntry.COLUMN_NAME_FAVORITE, favorite?1:0);

        // Which row to update, based on the id
        String selection = InventoryContract.InventoryEntry._ID + " = ? ";
        String[] selectionArgs = { String.valueOf(inventoryId) };

        db.update(
                InventoryContract.InventoryEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs);
    }

    public void updateOnSale(int inventoryId, boolean onSale) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // New value for one column
        ContentValues values = new ContentValues();
        values.put(InventoryContract.InventoryEntry.COLUMN_NAME_ON_SALE, onSale?1:0);

        // Which row to update, based on the id
        String selection = InventoryContract.InventoryEntry._ID + " = ? ";
        String[] selectionArgs = { String.valueOf(inventoryId) };

        db.update(
                InventoryContract.InventoryEntry.TABLE_NAME,
                values,
                selection,
                selectionArgs);
    }
}
