/*
 * Runs a render loop on its own thread: each pass locks the GameView surface's canvas, has the
 * view draw one frame while holding the holder's lock, posts the canvas, then sleeps. The loop
 * checks running before each pass, so setRunning(true) must be called before start();
 * setRunning(false) or an interrupt ends it.
 */
package com.solvenix.dogefut.draw;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws GameView frames on its surface, about 60 a second, until setRunning(false).
 */
public class GameLoopThread extends Thread {

    private static final long FRAME_MS = 16;

    private final GameView view;
    /**
     * Volatile so that a setRunning(false) from another thread is seen at the loop's next check.
     */
    private volatile boolean running;

    public GameLoopThread(GameView view) {
        this.view = view;
        // A surface that never appears must not keep the process alive.
        setDaemon(true);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        SurfaceHolder holder = view.getHolder();
        while (running) {
            Canvas canvas = null;
            try {
                // lockCanvas gives null while the surface is not ready; that pass draws nothing
                // and only sleeps.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    synchronized (holder) {
                        view.onDrawGameView(canvas);
                    }
                }
            } finally {
                // Posting in finally releases the canvas even when drawing throws, so the surface
                // is not left locked.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                sleep(FRAME_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once, whatever running holds.
                return;
            }
        }
    }
}
