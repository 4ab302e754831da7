// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting): a view drawing the slices of its PieData.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Extends View and paints everything itself in onDraw. The legend and description objects can be
 * configured but are never drawn, unlike MPAndroidChart's PieChart, which draws both.
 */
public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density = getResources().getDisplayMetrics().density;
    private PieData data;
    private CharSequence centerText;
    private boolean usePercentValues, drawHole = true, drawCenterText = true, highlightPerTap = true;
    private int holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100;
    private int entryLabelColor = Color.WHITE, highlighted = -1;
    private float holeRadius = 50f, transparentCircleRadius = 55f, maxAngle = 360f, rotationAngle = 270f;
    private float centerTextOffsetX, centerTextOffsetY, entryLabelTextSize = 13f, phase = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(CharSequence centerText) {
        this.centerText = centerText;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    public void setHoleColor(int holeColor) {
        this.holeColor = holeColor;
    }

    public void setTransparentCircleColor(int color) {
        this.transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        this.transparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    /** Turning by touch is not offered, so there is nothing to switch off. */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTap = enabled;
    }

    public void setMaxAngle(float maxAngle) {
        this.maxAngle = maxAngle;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setCenterTextOffset(float x, float y) {
        centerTextOffsetX = x;
        centerTextOffsetY = y;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    /** Grows the slices from nothing to their full angle. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float total() {
        float total = 0;
        for (PieEntry e : data.getDataSet().getEntries()) {
            total += e.getY();
        }
        return total;
    }

    private float radius() {
        float shift = data == null ? 0 : data.getDataSet().getSelectionShift() * density;
        return Math.min(getWidth(), getHeight()) / 2f - shift;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        if (data != null && total() > 0) {
            PieDataSet set = data.getDataSet();
            List<PieEntry> entries = set.getEntries();
            float total = total(), angle = rotationAngle;
            float gap = (float) Math.toDegrees(set.getSliceSpace() * density / r);
            for (int i = 0; i < entries.size(); i++) {
                float sweep = maxAngle * entries.get(i).getY() / total * phase;
                float rr = i == highlighted ? r + set.getSelectionShift() * density : r;
                oval.set(cx - rr, cy - rr, cx + rr, cy + rr);
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gap / 2, Math.max(0, sweep - gap), true, paint);
                angle += sweep;
            }
            if (drawHole) {
                drawDisc(canvas, cx, cy, r * transparentCircleRadius / 100, transparentCircleColor, transparentCircleAlpha);
                drawDisc(canvas, cx, cy, r * holeRadius / 100, holeColor, 255);
            }
            paint.setTextAlign(Paint.Align.CENTER);
            float textR = drawHole ? r * (1 + holeRadius / 100) / 2 : r * 0.6f;
            angle = rotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                PieEntry e = entries.get(i);
                float sweep = maxAngle * e.getY() / total * phase;
                double mid = Math.toRadians(angle + sweep / 2);
                float x = cx + textR * (float) Math.cos(mid), y = cy + textR * (float) Math.sin(mid);
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(data.getValueTextSize() * density);
                canvas.drawText(data.format(usePercentValues ? e.getY() / total * 100 : e.getY(), e), x, y, paint);
                if (e.getLabel() != null) {
                    paint.setColor(entryLabelColor);
                    paint.setTextSize(entryLabelTextSize * density);
                    canvas.drawText(e.getLabel(), x, y + paint.getTextSize(), paint);
                }
                angle += sweep;
            }
        }
        if (drawCenterText && centerText != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            // The center text is drawn as a single plain line, so line breaks and spans in it are
            // not laid out. MPAndroidChart's PieChart, by contrast, lays the center text out over
            // several lines.
            canvas.drawText(centerText.toString(), cx + centerTextOffsetX * density, cy + centerTextOffsetY * density, paint);
        }
    }

    /** A disc over the drawn part of the circle (a half disc for a half pie). */
    private void drawDisc(Canvas canvas, float cx, float cy, float radius, int color, int alpha) {
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(color);
        paint.setAlpha(alpha);
        canvas.drawArc(oval, rotationAngle, maxAngle, true, paint);
        paint.setAlpha(255);
    }

    /** A tap on a slice lifts it out; a second tap, or a tap beside the slices, puts it back. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || data == null || total() <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
            double distance = Math.hypot(dx, dy);
            float at = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle + 720) % 360);
            int hit = -1;
            if (distance <= radius() && (!drawHole || distance >= radius() * holeRadius / 100) && at < maxAngle) {
                List<PieEntry> entries = data.getDataSet().getEntries();
                float end = 0;
                for (hit = 0; hit < entries.size() - 1; hit++) {
                    end += maxAngle * entries.get(hit).getY() / total();
                    if (at < end) {
                        break;
                    }
                }
            }
            highlighted = hit == highlighted ? -1 : hit;
            invalidate();
        }
        return true;
    }
}
