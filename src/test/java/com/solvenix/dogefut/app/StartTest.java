package com.solvenix.dogefut.app;

import android.view.View;

import com.solvenix.dogefut.AppStarter;
import com.solvenix.dogefut.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsDataAndOpensMainScreenWithCoins() {
        MainActivity main = AppStarter.startMain().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.screen_main).getVisibility());
        long coins = main.getStateService().getCoins();
        assertTrue(coins > 0);
    }
}
