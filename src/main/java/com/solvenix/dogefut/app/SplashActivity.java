/*
 * Shows the splash layout and, once the main view has been laid out, gets the application's
 * AppManager on a background AsyncTask so any first-time setup runs off the main thread. When that
 * finishes it opens MainActivity and closes itself. The test methods run many simulated jackpot,
 * crash and roulette rounds and log the tallies.
 */
package com.solvenix.dogefut.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.solvenix.dogefut.R;
import com.solvenix.dogefut.crash.Crash;
import com.solvenix.dogefut.jackpot.Jackpot;
import com.solvenix.dogefut.roulette.Roulette;
import com.solvenix.dogefut.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashActivity extends Activity {

    private AppManager appManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        final View mainView = findViewById(R.id.main);

        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires repeatedly, so the listener is removed first and the start
                // task runs only once.
                ActivityUtils.removeGlobalLayoutListener(mainView, this);
                new StartApp().execute();
            }
        });
    }

    // Simulates many jackpot draws and logs how often each index wins
    private void testJackpot() {
        int winIndexes[] = {0, 0, 0, 0};
        for (int i = 0; i < 100000; i++) {
            Random rand = new Random();
            // The sum of two random ints may overflow and wrap, which still gives a valid seed.
            int seed = rand.nextInt() + rand.nextInt();
            List<Integer> playersBet = new ArrayList<>();
            playersBet.add(400);
            playersBet.add(100);
            Jackpot jackpot = new Jackpot(new Random(seed), playersBet,34);
            // winIndexes has four slots, so any index above 3 would throw; the logged ratio
            // divides the wins at indexes 1 to 3 by those at index 0.
            winIndexes[jackpot.getWinIndex()]++;
        }
        Log.i("smok", "Winners: " + winIndexes[0] + " , " +
                winIndexes[1] + " ," + winIndexes[2] + ", " + +winIndexes[3] + " win:" + (float) (winIndexes[1] + winIndexes[2] + winIndexes[3]) / (float) winIndexes[0]);
    }

    // Simulates many crash rounds and logs wins and losses for a fixed cash-out
    private void testCrash() {
        int won = 0;
        int lose = 0;
        Random rand = new Random();
        double cashOut = 101;
        Crash crash = new Crash(rand);
        for (int i = 0; i < 100000; i++) {
            int crashed = crash.nextCrash();
            // The int crash value is compared with a double cash-out of 101.
            if (crashed >= cashOut) {
                won++;
            } else {
                lose++;
            }
        }
        Log.i("smok", "won " + won);
        Log.i("smok", "lose " + lose);
    }

    // Simulates many roulette spins and logs the colour and number distribution
    private void testRoulette() {
        int rouletteWidth = 1000;
        int boxWidth = 150;
        int colours[] = {0, 0, 0};
        List<Integer> numbers = new ArrayList<>();
        // Fifteen counters, one per winning number from 0 to 14.
        for (int i = 0; i < 15; i++) {
            numbers.add(0);
        }

        Roulette roulette = new Roulette();
        for (int i = 0; i < 1000000; i++) {
            roulette.go(rouletteWidth, boxWidth, 100, 0, 0);
            int winNumber = roulette.getWinnerNumber();
            int winColor = roulette.getWinColor();
            colours[winColor]++;
            numbers.set(winNumber, numbers.get(winNumber) + 1);
        }
        // The last value is integer division, so it drops any remainder.
        Log.i("smok", "Colours" + colours[0] + " , " +
                colours[1] + " ," + colours[2] + ", " + (colours[1] + colours[2]) / 14);
        Log.i("smok", "Numbers" + numbers.toString());
    }

    private class StartApp extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... param) {
            // Runs on a background thread; the application's locked lazy getter makes this the one
            // place the manager gets built if nothing else asked first.
            OpenPackApplication application = (OpenPackApplication) getApplicationContext();
            appManager = application.getAppManager();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // onPostExecute runs on the main thread, so starting the next activity and finishing
            // here is allowed.
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
