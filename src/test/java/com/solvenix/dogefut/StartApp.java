/*
 * Runs the whole program once under Robolectric. It publishes the MarketServer address as a system
 * property, starts the jackpot and tournament servers, and goes from SplashActivity to
 * MainActivity through AppStarter. It then draws the main window into a 720 by 1280 PNG. The
 * market server is stopped in the finally block even when the launch or the drawing fails.
 */
package com.solvenix.dogefut;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solvenix.dogefut.stubserver.JackpotDealer;
import com.solvenix.dogefut.stubserver.MarketServer;
import com.solvenix.dogefut.stubserver.TournamentMatchmaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the stand-in servers, launches SplashActivity in Robolectric,
 * runs until MainActivity shows and writes its screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The property is set before any activity is built, so it is already in place when the
        // splash and main screens run.
        System.setProperty("market.root.url", MarketServer.start());
        try {
            JackpotDealer.start(RuntimeEnvironment.getApplication());
            TournamentMatchmaker.start(RuntimeEnvironment.getApplication());
            Activity main = AppStarter.startMain().get();
            View root = main.getWindow().getDecorView();
            // An EXACTLY measure and a layout of 720x1280 pixels, which is 360x640 dp at the xhdpi
            // factor of 2, give the decor view the bitmap's own size before it is drawn onto it.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/main-screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("MainActivity is showing; screen written to " + out.getAbsolutePath());
        } finally {
            MarketServer.stop();
        }
    }
}
