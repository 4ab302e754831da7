/*
 * Draws a bitmap whole at a fixed offset until explode() cuts it into a grid of square tiles, each
 * given a random outward velocity away from a chosen point. A ValueAnimator then drives progress
 * from 0 to 1. On every frame onDraw places each tile at its origin plus velocity times progress,
 * while the shared paint fades. The field progress doubles as the mode: -1 draws the whole bitmap,
 * 0 to 1 draws the burst, and finished stops all drawing. init must run before explode, which does
 * nothing without a bitmap.
 */
package com.solvenix.dogefut.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.Random;

/**
 * Shows a bitmap at an offset; explode() breaks it into tiles that fly outwards and fade. Once
 * the burst is over the view draws nothing.
 */
public class ExplodeView extends View {

    /**
     * Number of tiles along the longer side of the bitmap; the shorter side gets proportionally
     * fewer.
     */
    private static final int TILES = 12;
    /**
     * Length of the burst in milliseconds.
     */
    private static final long DURATION = 1200;

    private Bitmap bitmap;
    private int offsetX;
    private int offsetY;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Rect[] sources;
    private float[] velocityX;
    private float[] velocityY;
    /**
     * -1 until explode() runs; sources and the velocity arrays are read only once this is 0 or
     * more, and explode() fills them before setting it.
     */
    private float progress = -1;
    private boolean finished;

    public ExplodeView(Context context) {
        super(context);
    }

    /**
     * Keeps its own copy of the bitmap, so the caller may recycle the one it passed.
     */
    public void init(int offsetX, int offsetY, Bitmap bmp) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.bitmap = bmp.copy(Bitmap.Config.ARGB_8888, false);
        // Returns the view to the whole-bitmap state so it can be reused; the alpha must be
        // restored because a burst leaves the shared paint faded.
        this.progress = -1;
        this.finished = false;
        paint.setAlpha(255);
        invalidate();
    }

    /**
     * Starts the burst from (x, y), a point given relative to the bitmap's centre.
     */
    public void explode(int x, int y) {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The tile side is the longer side split into TILES, at least 1 px, and ceiling division
        // covers the remainder. A 100×60 bitmap gives tile 8, 13 columns and 8 rows; clamping at
        // the edges makes the last column and the last row 4 px.
        int tile = Math.max(1, Math.max(w, h) / TILES);
        int cols = (w + tile - 1) / tile;
        int rows = (h + tile - 1) / tile;
        sources = new Rect[cols * rows];
        velocityX = new float[sources.length];
        velocityY = new float[sources.length];
        Random random = new Random();
        float reach = (float) Math.hypot(w, h);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int i = r * cols + c;
                sources[i] = new Rect(c * tile, r * tile, Math.min(w, (c + 1) * tile), Math.min(h, (r + 1) * tile));
                // The direction runs from the burst point (the bitmap centre shifted by x, y) to
                // the tile centre; clamping the length at 1 keeps a tile centred on that point
                // from dividing by zero.
                float dx = sources[i].centerX() - (w / 2f + x);
                float dy = sources[i].centerY() - (h / 2f + y);
                float length = Math.max(1f, (float) Math.hypot(dx, dy));
                // Velocity is the total pixel travel over the burst, since progress ends at 1: the
                // speed lies in [0.5, 1.5) times the diagonal, plus a jitter of up to ±0.15
                // diagonal on each axis.
                float speed = reach * (0.5f + random.nextFloat());
                velocityX[i] = dx / length * speed + (random.nextFloat() - 0.5f) * reach * 0.3f;
                velocityY[i] = dy / length * speed + (random.nextFloat() - 0.5f) * reach * 0.3f;
            }
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // finished is set on the last frame, so the view then draws nothing rather than
                // leaving the fully faded tiles at their end positions.
                progress = (Float) animation.getAnimatedValue();
                if (progress >= 1f) {
                    finished = true;
                }
                invalidate();
            }
        });
        // Setting progress before start makes a frame drawn ahead of the first update show the
        // tiles at rest instead of the whole bitmap.
        progress = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || finished) {
            return;
        }
        if (progress < 0) {
            canvas.drawBitmap(bitmap, offsetX, offsetY, paint);
            return;
        }
        // Alpha falls linearly with the decelerated progress; for example, 0.5 gives 127.
        paint.setAlpha((int) (255 * (1f - progress)));
        RectF target = new RectF();
        for (int i = 0; i < sources.length; i++) {
            Rect src = sources[i];
            float left = offsetX + src.left + velocityX[i] * progress;
            float top = offsetY + src.top + velocityY[i] * progress;
            target.set(left, top, left + src.width(), top + src.height());
            canvas.drawBitmap(bitmap, src, target, paint);
        }
    }
}
