package com.solvenix.dogefut;

import android.widget.TextView;

import com.solvenix.dogefut.app.MainActivity;

/** Taps and reads on the running MainActivity, for the tests that drive its screens. */
public abstract class MainScreenSteps {

    protected MainActivity main;

    protected void click(int id) {
        main.findViewById(id).performClick();
        // Idles so the work the click posted to the main looper has run before the next step.
        AppStarter.idle();
    }

    protected String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected long coins() {
        return main.getStateService().getCoins();
    }

    protected void setCoins(long coins) {
        // Adds the difference: with 1000 held, setCoins(300) adds -700.
        main.getStateService().addCoins(coins - coins());
    }
}
