/*
 * Draws a horizontal reel of bitmaps that slides left and eases to a stop over a fixed 7000 ms,
 * calling a tick callback each time the reel advances one slot past a marker point. start stores
 * the images and their order, resets the timing state and launches a GameLoopThread with this
 * view. Each onDrawGameView call derives the reel offset from elapsed time, and the last frame
 * stops that thread. stopRendering and surface destruction both stop the thread and join it.
 */
package com.solvenix.dogefut.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Map;
import java.util.Random;

public class GameView extends SurfaceView {
    /**
     * -1 marks that timing has not begun; the first draw after start replaces it with the current
     * uptime.
     */
    private long mStartTime = -1;
    private long delayedTime;
    private int mBGFarMoveX = 0;
    private int mAnimDuration = 7000;

    private boolean playTickEnabled;

    private SurfaceHolder holder;
    private TickerPlayer tickerPlayer;
    private int currentIndex;

    private Interpolator anim = new DecelerateInterpolator(1.5f);
    private boolean finished = false;
    /**
     * -1 means a third of the view width is used as the slot width.
     */
    private int boxWidth;
    private boolean started = false;
    /**
     * Total distance the reel travels, in slot widths; its fractional part sets where inside a
     * slot the reel comes to rest.
     */
    private float passes;
    private GameLoopThread gameLoopThread;
    private Map<Integer, Bitmap> images;
    private int[] imagesIndexes;

    public GameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                killRenderThread();
            }
        });

    }

    public void stopRendering() {
        killRenderThread();
    }

    /**
     * Clears the running flag, then joins until the thread has really ended, retrying when the
     * join is interrupted, so the caller never returns while the loop may still draw. The
     * reference is kept, so a second call joins an ended thread and returns at once.
     */
    private void killRenderThread() {
        if (gameLoopThread != null) {
            gameLoopThread.setRunning(false);
            boolean retry = true;
            while (retry) {
                try {
                    gameLoopThread.join();
                    retry = false;
                } catch (InterruptedException e) {
                    // we will try it again and again...
                }
            }
        }
    }

    public void start(TickerPlayer tickerPlayer, Map<Integer, Bitmap> images, int[] imagesIndexes, boolean playTickEnabled, Random deterministicRandom) {
        // nextFloat gives r in [0, 1), so |r - 0.05| lies in [0, 0.95) and passes falls in [29.5,
        // 30.45); r = 0.5 gives 29.95. A Random with the same seed yields the same stopping point.
        float passes = 29.5f + Math.abs(deterministicRandom.nextFloat() - 0.05f);
        start(tickerPlayer, images, imagesIndexes, passes, -1, playTickEnabled);
    }


    public void start(TickerPlayer tickerPlayer, Map<Integer, Bitmap> images, int[] imagesIndexes, float passes, int boxWidth, boolean playTickEnabled) {
        this.playTickEnabled = playTickEnabled;
        this.images = images;
        this.imagesIndexes = imagesIndexes;
        this.tickerPlayer = tickerPlayer;
        this.boxWidth = boxWidth;
        this.currentIndex = 0;
        this.finished = false;
        // Resetting these lets a repeated start time the new run from its own first frame and tick
        // from slot 0.
        mStartTime = -1;
        this.passes = passes;
        this.started = true;
        gameLoopThread = new GameLoopThread(this);
        gameLoopThread.setRunning(true);
        gameLoopThread.start();
    }

    private Bitmap getImageAt(int i) {
        // imagesIndexes maps a reel position to a key in images. A key missing from the map gives
        // null and that slot stays black, while a position beyond the array throws.
        return images.get(imagesIndexes[i]);
    }


    private void playTick() {
        if (playTickEnabled) {
            tickerPlayer.startPlayingTick();
        }
    }

    // Game Loop: FarMoveX
    public void onDrawGameView(Canvas canvas) {
        Log.i("smok","start");
        if (!started) {
            return;
        }

        if (mStartTime == -1) {
            mStartTime = SystemClock.uptimeMillis();
        }

        delayedTime = SystemClock.uptimeMillis() - mStartTime;

        // Clamping makes the last frame use interpolation exactly 1, so the reel ends at passes *
        // slotWidth and the equality check below can fire.
        if (mAnimDuration < delayedTime) {
            delayedTime = mAnimDuration;
        }

        float interpolation = anim.getInterpolation((float) delayedTime / mAnimDuration);
        int slotWidth;

        if (boxWidth == -1) {
            slotWidth = getWidth() / 3;
        } else {
            slotWidth = boxWidth;
        }
        // Example with a 900-pixel view and passes 29.95: slotWidth is 300 and wholeMovePart 8985.
        // At interpolation 0.5, currentPart is 4492, the offset is -(4492 % 300) = -292,
        // firstIndex is 14 and secondIndex is (200 + 4492) / 300 = 15.
        int wholeMovePart = (int) (passes * slotWidth);
        int currentPart = (int) (wholeMovePart * interpolation);
        mBGFarMoveX = -(currentPart % slotWidth);
        int firstIndex = currentPart / slotWidth;
        // Adding two thirds of a slot makes secondIndex step when currentPart passes one third
        // into each slot, so ticks fire there rather than at slot edges. At currentPart 0 it is 0,
        // matching currentIndex, so no tick plays on the first frame.
        int secondIndex = (slotWidth*2/3 + currentPart) / slotWidth;

        if (currentIndex != secondIndex) {
            playTick();
            currentIndex = secondIndex;
        }
        canvas.drawColor(Color.BLACK);


        // Enough slots to fill the width plus two, covering the partly visible slot at each edge;
        // the test below skips any slot lying wholly off screen.
        int count = getWidth() / (slotWidth) + 2;
        for (int i = 0; i < count; i++) {
            int newFarX = i * (slotWidth) + mBGFarMoveX;
            int newFarXend = (i + 1) * (slotWidth) + mBGFarMoveX;
            if (newFarXend > 0 && newFarX < getWidth()) {
                Bitmap backGround = getImageAt(firstIndex + i);
                if (backGround != null) {
                    canvas.drawBitmap(backGround, newFarX, 0, null);
                }
            }
        }
        // finished keeps the stop from being issued twice; start clears it for the next run.
        if ((mAnimDuration == delayedTime) && !finished) {
            finished = true;
            gameLoopThread.setRunning(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onDrawGameView(canvas);
    }

    /**
     * Called once per slot step, and only when ticks were enabled at start.
     */
    public interface TickerPlayer {
        void startPlayingTick();
    }

}
