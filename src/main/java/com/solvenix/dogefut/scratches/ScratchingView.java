/*
 * A scratch-card view that covers a grid of square boxes with an opaque dark layer and lets finger
 * strokes clear that layer. The background image is drawn into each box. onSizeChanged works out
 * box size and margins from the view size, then rebuilds the offscreen bitmap, so setBitmap must
 * be called before layout for the boxes to get their image. Touch events build a smoothed path
 * that onDraw shows live and that is written into the offscreen bitmap on release.
 * getScratchedRatio then measures how much of one box has been cleared, and listeners report box
 * touches, layout values and finger release.
 */
package com.solvenix.dogefut.scratches;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.solvenix.dogefut.R;

public class ScratchingView extends View {

    /**
     * Each box is MARGIN_RATIO times wider than the gap between boxes.
     */
    static final float MARGIN_RATIO = 8f;
    /**
     * Offscreen cover layer that keeps all committed strokes; it is null until the first non-zero
     * size change.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mBitmapPaint;
    private Paint mScratchPaint;
    /**
     * Last accepted touch point, used as the control point for the next curve segment.
     */
    private float mX, mY;
    /**
     * Moves shorter than this many pixels on both axes are ignored, so the path is not built from
     * jitter.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private MyTouchListener myTouchListener = null;
    boolean paintingDisabled = false;
    /**
     * Scratch bitmap rebuilt on every getScratchedRatio call to sample the rendered view.
     */
    private Bitmap mScratchedTestBitmap;
    private Canvas mScratchedTestCanvas;
    private Bitmap backgroudBitmap;
    private int rows;
    private int columns;
    /**
     * True while a finger is down or moving, and cleared on ACTION_UP.
     */
    boolean inPainting = false;
    private OnFirstTouchListener onFirstTouchListener;
    private OnSizeChangedListener onSizeChangedListener;
    private OnWaitForMouseUpListener onWaitForMouseUpListener;

    private Context context;
    int boxWidth;
    int margin;
    int marginLeft;
    int marginTop;
    public int width;
    public int height;

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    public void setOnFirstTouchListener(OnFirstTouchListener firstTouchListener) {
        this.onFirstTouchListener = firstTouchListener;
    }

    public void setOnWaitForMouseUpListener(OnWaitForMouseUpListener onWaitForMouseUpListener) {
        this.onWaitForMouseUpListener = onWaitForMouseUpListener;
    }
    
    public ScratchingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A fully transparent colour with SRC_OUT gives zero alpha wherever the stroke lands, so
        // drawing this paint clears pixels instead of adding colour.
        mPaint.setColor(0x00000000);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width comes from a dimension resource and so scales with screen density.
        mPaint.setStrokeWidth(getResources().getDimension(R.dimen.stroke_width));
    }

    public ScratchingView(Context c) {
        this(c, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero dimension would make the bitmap creation in resetBitmap fail, so layout is
        // skipped until the view has a real size.
        if(w == 0 || h == 0) {
            return;
        }

        if(h >= w) {
            // The shorter side must hold columns boxes plus columns + 1 gaps of boxWidth / 8. For
            // example, w=800, h=1000 and columns=3 give 800 / 3.5 = 228.
            boxWidth = (int) ((double) w / (columns + (columns + 1) / MARGIN_RATIO));
        } else {
            boxWidth = (int) ((double) h / (columns + (columns + 1) / MARGIN_RATIO));
        }

        // Continuing the example, 228 / 8 = 28.5, which truncates to 28.
        margin = (int) (boxWidth / MARGIN_RATIO);


        if(h >= w) {
            marginLeft = margin;
            // The grid is centred along the longer side: 28 + (1000 - 800) / 2 = 128.
            marginTop = margin + (h - w) / 2;
        } else {
            marginLeft = margin + (w - h) / 2;
            marginTop = margin;
        }

        Log.i("smok", "Width: " + w);
        Log.i("smok", "Height: " + h);
        Log.i("smok", "Box width: " + boxWidth);
        Log.i("smok", "Margin: " + margin);
        Log.i("smok", "Margin left: " + marginLeft);
        Log.i("smok", "Margin top: " + marginTop);

        if(onSizeChangedListener != null) {
            // Listeners get the layout values before the bitmap is rebuilt, so they can place
            // their own content over the boxes.
            onSizeChangedListener.onSizeChangedListener(boxWidth, marginLeft, marginTop, margin);
        }

        resetBitmap(w,h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        // The stroke still in progress is drawn on top, so scratching is visible before it is
        // committed on release.
        canvas.drawPath(mPath, mPaint);

    }

    /**
     * Clearing paint shared by the live path and the committed strokes.
     */
    private Paint mPaint;

    /**
     * A new gesture discards any uncommitted path and starts from the touch point.
     */
    private void touchStart(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;

        checkForOnFirstTouchListener((int)x, (int) y);
    }

    /**
     * Finds the box under the point, using inclusive bounds, and reports its two indices. The
     * first index picks the horizontal position and the second the vertical one. The listener is
     * dropped once it returns true; until then it fires again for every box touched on down or
     * move.
     */
    private void checkForOnFirstTouchListener(int x, int y) {
        if(onFirstTouchListener != null) {
            for (int j = 0; j < columns; j++) {
                for (int i = 0; i < rows; i++) {

                    int left = getLeftBox(i);
                    int right = getRightBox(i);
                    int top = getTopBox(j);
                    int bottom = getBottomBox(j);

                    if (x >= left && x <= right) {
                        if (y >= top && y <= bottom) {

                            boolean remove = this.onFirstTouchListener.onFirstTouch(i, j);
                            if (remove) {
                                onFirstTouchListener = null;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    private void touchMove(float x, float y) {

        checkForOnFirstTouchListener((int)x, (int) y);
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The curve ends at the midpoint between the old and new points, with the old point as
            // control, which gives smooth joins between segments.
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
        }
    }

    private void touchUp() {
        Log.i("smok", "mouse up");
        if(onWaitForMouseUpListener != null) {
            // The listener runs before the final stroke is committed, so a ratio measured here is
            // taken from the live path drawn by onDraw.
            this.onWaitForMouseUpListener.onMouseUp();
        }
        mPath.lineTo(mX, mY);
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);
        // kill this so we don't double draw
        mPath.reset();
    }

    public void setMyTouchListener(MyTouchListener myTouchListener) {
        this.myTouchListener = myTouchListener;
    }

    public void setPaintingDisabled(boolean paintingDisabled) {
        this.paintingDisabled = paintingDisabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so later events of the gesture are not
        // delivered here.
        if(paintingDisabled) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        if(myTouchListener != null) {
            // Called for every event of every action, before the action is handled.
            myTouchListener.onTouch();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                inPainting = true;
                touchStart(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                inPainting = true;
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                inPainting = false;
                touchUp();
                invalidate();
                break;
        }
        return true;
    }

    public boolean isPainting() {
        return inPainting;
    }

    /**
     * Returns the share of sampled pixels in one box whose alpha is below 255, as a percentage. It
     * renders the whole view, including any live path, and samples every stepSize pixels, so
     * stepSize must be positive. For example, a 228-pixel box with stepSize 4 samples 57 × 57 =
     * 3249 pixels, and a fully cleared box gives 100.
     */
    public float getScratchedRatio(int column, int row, int stepSize) {

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        mScratchedTestBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mScratchedTestCanvas = new Canvas(mScratchedTestBitmap);
        draw(mScratchedTestCanvas);

        int startX = getLeftBox(column);
        int endX = getRightBox(column);
        int startY = getTopBox(row);
        int endY = getBottomBox(row);

        int count = 0;

        for(int i = startX; i < endX; i+=stepSize) {
            for(int j = startY; j < endY; j+=stepSize) {
                if(Color.alpha(mScratchedTestBitmap.getPixel(i, j)) != 0xFF) {
                    count++;
                }
            }
        }

        float result = (float)count / (float)((endX - startX)/stepSize * ((endY-startY)/stepSize)) * 100f;
        return result;
    }

    /**
     * Restores the unscratched cover at the current size; it needs a prior size change so that
     * mBitmap exists.
     */
    public void resetView() {
        resetBitmap(mBitmap.getWidth(), mBitmap.getHeight());
    }

    /**
     * Only stores the values; they take effect at the next size change or resetView.
     */
    public void setBitmap(Bitmap backgroudBitmap, int rows, int columns) {
        this.backgroudBitmap = backgroudBitmap;
        this.rows = rows;
        this.columns = columns;
    }

    private void resetBitmap(int width, int height) {

        int colorId = Color.parseColor("#ff191a1c");

        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The cover is opaque, so untouched pixels keep alpha 255 for getScratchedRatio.
        mBitmap.eraseColor(colorId);
        mCanvas = new Canvas(mBitmap);

        if (backgroudBitmap != null) {
            Rect scr = new Rect(0, 0, backgroudBitmap.getWidth(), backgroudBitmap.getHeight());

            for (int j = 0; j < columns; j++) {
                for (int i = 0; i < rows; i++) {

                    int left = getLeftBox(i);
                    int right = getRightBox(i);
                    int top = getTopBox(j);
                    int bottom = getBottomBox(j);

                    Rect trg = new Rect(left, top, right, bottom);

                    // The whole background image is scaled into each box rectangle.
                    mCanvas.drawBitmap(backgroudBitmap, scr, trg, mBitmapPaint);
                }
            }
        }
    }

    public int getLeftBox(int row) {
        // For example, with marginLeft 28, margin 28 and boxWidth 228, index 2 gives 28 + 56 + 456
        // = 540, and its right edge is 768.
        int left = marginLeft + margin * row + boxWidth * row;
        return left;
    }

    public int getRightBox(int row) {
        int right = getLeftBox(row) + boxWidth;
        return right;
    }

    public int getTopBox(int column) {
        // Same spacing as getLeftBox but starting from marginTop, for the vertical position.
        int top = marginTop + margin * column + boxWidth * column;
        return top;
    }

    public int getBottomBox(int column) {
        int bottom = getTopBox(column) + boxWidth;
        return bottom;
    }

    public interface MyTouchListener {
        void onTouch();
    }

    public interface OnFirstTouchListener {
        /**
         * Returning true unregisters the listener, so it stops receiving touches.
         */
        boolean onFirstTouch(int column, int row);
    }

    public interface OnSizeChangedListener {
        void onSizeChangedListener(int boxWidth, int marginLeft, int marginTop, int mariging);
    }

    public interface OnWaitForMouseUpListener {
        void onMouseUp();
    }
}
