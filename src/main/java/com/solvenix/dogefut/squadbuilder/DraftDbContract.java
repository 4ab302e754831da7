/*
 * Holds the table and column names shared with the database helper, which builds the schema from
 * them.
 */
package com.solvenix.dogefut.squadbuilder;

import android.provider.BaseColumns;

public final class DraftDbContract {

    public static abstract class InventoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "entry";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_SCORE = "score";
        public static final String COLUMN_NAME_FORMATION = "formation";
        /**
         * Used only as a prefix: the helper appends 1 through 23 to form one column per draft
         * slot.
         */
        public static final String COLUMN_NAME_CARD_ID = "card_id";
    }
}
