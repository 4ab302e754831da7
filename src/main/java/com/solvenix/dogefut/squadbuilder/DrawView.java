package com.solvenix.dogefut.squadbuilder;

import android.content.Context;
import android.util.AttributeSet;

import com.solvenix.dogefut.dogemaster.LinesDrawerView;

/**
 * The link lines between the cards of a formation (links_view): the same drawing as the
 * tournament bracket's LinesDrawerView.
 */
public class DrawView extends LinesDrawerView {

    public DrawView(Context context) {
        super(context);
    }

    /**
     * The constructor layout inflation uses.
     */
    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
