package com.solvenix.dogefut.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Base of the horizontally scrolling grid: its children are the adapter's item views.
 */
public abstract class TwoWayAbsListView extends HorizontalScrollView {

    public TwoWayAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size of one item view.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * Takes pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants of
         * ViewGroup.LayoutParams.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
