/*
 * Groups constant names for one table, InventoryEntry, whose BaseColumns parent also supplies the
 * standard _ID and _COUNT names.
 */
package com.solvenix.dogefut.squadbuilder;

import android.provider.BaseColumns;

/**
 * Table and column names of the squad entries.
 */

public final class SquadDbContract {

    public static abstract class InventoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "entry";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_SCORE = "score";
        public static final String COLUMN_NAME_CARD_ID = "card_id";
        public static final String COLUMN_NAME_FORMATION = "formation";
    }

}
