/*
 * Plays the frames as an AnimationDrawable does, and also schedules one callback on the main
 * thread after the sum of all frame durations. stop() cancels that pending callback, and a new
 * start() replaces it.
 */
package com.solvenix.dogefut.flipcoin;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * An AnimationDrawable that tells its callback once the last frame's time is over.
 */
public class CustomAnimationDrawable extends AnimationDrawable {

    /**
     * Bound to the main looper, so the callback runs on the main thread whichever thread calls
     * start().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AnimationCallback animationCallback;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (animationCallback != null) {
                animationCallback.onAnimationFinish();
            }
        }
    };

    public void setAnimationCallback(AnimationCallback animationCallback) {
        this.animationCallback = animationCallback;
    }

    @Override
    public void start() {
        super.start();
        // For example, 10 frames of 50 ms each give a 500 ms delay before onAnimationFinish.
        long total = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            total += getDuration(i);
        }
        // Removing first keeps a restart from leaving two pending callbacks that would fire twice.
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, total);
    }

    @Override
    public void stop() {
        super.stop();
        handler.removeCallbacks(finish);
    }

    public interface AnimationCallback {
        void onAnimationFinish();
    }
}
