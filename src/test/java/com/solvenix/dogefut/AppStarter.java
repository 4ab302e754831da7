package com.solvenix.dogefut;

import android.content.Intent;
import android.os.Looper;

import com.solvenix.dogefut.app.MainActivity;
import com.solvenix.dogefut.app.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Starts the program as a user does: SplashActivity loads the data, then opens MainActivity. */
public class AppStarter {

    public static SplashActivity startSplash() {
        // setup() takes the splash through create, start, resume and visible before polling
        // starts.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the load runs in an AsyncTask once the first layout pass is done
        long end = System.currentTimeMillis() + 60000;
        // Done when the splash starts another activity or finishes. peek leaves the intent for
        // startMain.
        while (shadowOf(splash).peekNextStartedActivity() == null && !splash.isFinishing()) {
            // A 60 s wall-clock limit makes a stuck load fail the test instead of hanging it.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("splash did not finish");
            }
            idle();
            // Gives the loading thread real time; idle alone runs only main-looper tasks.
            sleep();
        }
        return splash;
    }

    public static ActivityController<MainActivity> startMain() {
        SplashActivity splash = startSplash();
        Intent next = shadowOf(splash).peekNextStartedActivity();
        if (next == null) {
            throw new AssertionError("splash started nothing");
        }
        // Built from the intent the splash started, as the system would launch it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given time of the looper's clock. */
    public static void idleFor(long millis) {
        // Advances the looper's clock, so delayed tasks run without real waiting.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
