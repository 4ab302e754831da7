/*
 * Holds the table and column names shared by the schema and the queries. Each entry class inherits
 * _ID from BaseColumns, and both tables use it as their integer primary key.
 */
package com.solvenix.dogefut.inventory;

import android.provider.BaseColumns;

public final class InventoryContract {

    public static abstract class InventoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "entry";
        public static final String COLUMN_NAME_CARD_ID = "card_id";
        public static final String COLUMN_NAME_GUID = "guid";
        public static final String COLUMN_NAME_FAVORITE = "favorite";
        public static final String COLUMN_NAME_ON_SALE = "on_sale";
    }

    public static abstract class PlayerEntry implements BaseColumns {
        public static final String TABLE_NAME = "names";
        public static final String COLUMN_NAME_PLAYER_ID = "player_id";
    }
}
