package com.solvenix.dogefut.mycases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.solvenix.dogefut.cases.CaseDao;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stores owned packs in SQLite. Each row has a guid whose last 8 hex chars check the first 28
 * chars against the case code.
 */
public class MyPacksDao {
    private MyPacksDbHelper mDbHelper;
    private CaseDao caseDao;

    public abstract static class InventoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "mycases";
        public static final String COLUMN_NAME_CASE_CODE = "case_code";
        public static final String COLUMN_NAME_GUID = "guid";
    }

    public MyPacksDao(Context context, CaseDao caseDao) {
        mDbHelper = new MyPacksDbHelper(context);
        this.caseDao = caseDao;
    }


    public int insertCase(String caseCode) {
        // Gets the data repository in write mode
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // The guid is tied to this case code, so a row whose code is later changed fails isGuidOK.
        String playerGuid = generateGuid(caseCode);

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(InventoryEntry.COLUMN_NAME_GUID, playerGuid);
        values.put(InventoryEntry.COLUMN_NAME_CASE_CODE, caseCode);

        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert(InventoryEntry.TABLE_NAME, null, values);
        db.close();
        // The row id is narrowed to int; on failure insert returns -1, which stays -1.
        return (int) newRowId;
    }

    public List<MyPack> getMyCasesList() {
        List<MyPack> cases = new ArrayList<>();
        // Kept in step with cases by index so that a duplicate guid can be found by position.
        List<String> guids = new ArrayList<>();/*search collisions*/
        SQLiteDatabase db = mDbHelper.getReadableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                InventoryEntry._ID,
                InventoryEntry.COLUMN_NAME_GUID,
                InventoryEntry.COLUMN_NAME_CASE_CODE
        };

        // How you want the results sorted in the resulting Cursor
        String sortOrder =
                InventoryEntry._ID + " DESC";
        // No filter: all rows are read and checked here instead of in SQL.
        String selection = null;
        String [] selectionArgs = null;
        Cursor c = db.query(
                InventoryEntry.TABLE_NAME,  // The table to query
                projection,                               // The columns to return
                selection,                                // The columns for the WHERE clause
                selectionArgs,                            // The values for the WHERE clause
                null,                                     // don't group the rows
                null,                                     // don't filter by row groups
                sortOrder                                 // The sort order
        );

        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                int id = c.getInt(c.getColumnIndex(InventoryEntry._ID));
                String caseCode = c.getString(c.getColumnIndex(InventoryEntry.COLUMN_NAME_CASE_CODE));
                String guid = c.getString(c.getColumnIndex(InventoryEntry.COLUMN_NAME_GUID));

                // Rows whose guid suffix does not match the case code are skipped silently.
                if (isGuidOK(caseCode, guid)) {
                    int index = guids.indexOf(guid);
                    // A guid seen twice removes the earlier pack and drops this one, so copied
                    // rows give no pack at all. A third copy adds one back.
                    if (index != -1) {
                        guids.remove(index);
                        cases.remove(index);
                    } else {
                        // Packs whose code is not known to caseDao are left out but stay in the
                        // table.
                        if (caseDao.findByKey(caseCode) != null) { //case exists
                            guids.add(guid);
                            MyPack myCase = new MyPack();
                            myCase.id = id;
                            myCase.caseCode = caseCode;
                            cases.add(myCase);
                        }
                    }
                }
                c.moveToNext();
            }
        }
        c.close();
        db.close();

        return cases;
    }

    public boolean removeCase(int id) {
        // A readable database is enough here because the helper normally gives a writable one.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String selection = MyPacksDao.InventoryEntry._ID + " = ? ";
        String [] selectionArgs = new String[]{String.valueOf(id)};
        int res = db.delete(MyPacksDao.InventoryEntry.TABLE_NAME, selection, selectionArgs);
        db.close();
        // True only when exactly one row was deleted; an unknown id gives false.
        return res == 1;
    }


    private String generateGuid(String caseCode) {
        // A UUID string is 36 chars; the first 28 keep four groups and part of the fifth.
        String guid = UUID.randomUUID().toString().substring(0, 28);
        return hashGuid(guid, caseCode);
    }

    /**
     * Appends the hash of guid plus code as exactly 8 hex chars, padded with leading zeros. For
     * example, hex "1a2b" gives "00001a2b", and the result is always 36 chars.
     */
    private String hashGuid(String guid, String caseCode) {
        int hashCode = (guid + caseCode).hashCode();
        String hashCodeHex = Integer.toHexString(hashCode);
        // Nine zeros are prepended, then 8 chars are taken from index len. This right-aligns any
        // hex of 1 to 8 digits.
        return guid + ("000000000" + hashCodeHex).substring(hashCodeHex.length(), hashCodeHex.length() + 8);
    }

    /**
     * Recomputes the suffix from the first 28 chars; a guid shorter than 28 throws
     * StringIndexOutOfBoundsException.
     */
    public boolean isGuidOK(String caseCode, String guid) {
        String guid28 = guid.substring(0, 28);
        String guidOk = hashGuid(guid28, caseCode);
        return guidOk.equals(guid);
    }

}
