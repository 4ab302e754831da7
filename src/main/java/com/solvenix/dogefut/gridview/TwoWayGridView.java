/*
 * Wraps a vertically oriented GridLayout in a horizontal scroll view, so items fill the rows of
 * one column before moving on to the next. A change of row count, row height or adapter, or a data
 * change reported to the observer, calls fill(). fill() drops every item view and asks the adapter
 * for a new view at each position, reusing none of the old ones.
 */
package com.solvenix.dogefut.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ListAdapter;

/**
 * A grid of numRows rows that fills column by column and scrolls sideways. Every item view of
 * the adapter is built at once, and again whenever the adapter's data changes.
 */
public class TwoWayGridView extends TwoWayAbsListView {

    private final GridLayout grid;
    private ListAdapter adapter;
    /**
     * -1 means no fixed height; only values above 0 replace the item's own layout height.
     */
    private int rowHeight = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new GridLayout(context);
        // With 2 rows and 5 items, positions 0 and 1 fill column 0, 2 and 3 fill column 1, and 4
        // starts column 2.
        grid.setOrientation(GridLayout.VERTICAL);
        // Until setNumRows is called there is one row, so all the items form a single horizontal
        // line.
        grid.setRowCount(1);
        addView(grid, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setNumRows(int numRows) {
        grid.removeAllViews();
        grid.setRowCount(numRows);
        fill();
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
        fill();
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its data changes from rebuilding this grid.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    private void fill() {
        grid.removeAllViews();
        if (grid.getParent() == null) {
            // The grid was taken out with the other views (ActivityUtils.unbindDrawables).
            addView(grid, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is null, so no view is recycled and each position gets a fresh view.
            View item = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = item.getLayoutParams();
            // Copying the item's own params keeps its width and height; an item with no params
            // gets the GridLayout defaults.
            GridLayout.LayoutParams gridParams = params == null
                    ? new GridLayout.LayoutParams() : new GridLayout.LayoutParams(params);
            if (rowHeight > 0) {
                gridParams.height = rowHeight;
            }
            grid.addView(item, gridParams);
        }
    }
}
