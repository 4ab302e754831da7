/*
 * Draws a set of coloured straight lines, each taken from one CardLine's two end points and its
 * colour. setLinks only stores the list, so a redraw must be requested separately before the new
 * lines appear.
 */
package com.solvenix.dogefut.dogemaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.solvenix.dogefut.squadbuilder.CardLine;

import java.util.List;

public class LinesDrawerView extends View {
    private Paint paint = new Paint();

    private List<CardLine> links;

    public LinesDrawerView(Context context) {
        super(context);
        init();
    }

    public LinesDrawerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public LinesDrawerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The 5 pixel width is only a starting value; onDraw replaces it once the view has a height.
     */
    public void init() {
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(5f);
    }

    public void setLinks(List<CardLine> links) {
        this.links = links;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getHeight() != 0) {
            paint.setStrokeWidth(getHeight() / 200f);
        }
        // With no list set, nothing is drawn.
        if (links != null) {
            for (CardLine cardLine : links) {
                paint.setColor(cardLine.color);
                canvas.drawLine(cardLine.x1, cardLine.y1, cardLine.x2, cardLine.y2, paint);
            }
        }
    }
}
