package com.solvenix.dogefut.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solvenix.dogefut.utils.ActivityUtils;

/**
 * Base of the app's activities: keeps the application and the asset helpers at hand and sets up
 * the interstitial ads.
 */
public class AdvertisementActivity extends AppCompatActivity {

    protected OpenPackApplication application;
    protected ActivityUtils activityUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This throws ClassCastException unless the manifest names OpenPackApplication as the
        // application. Both fields stay null until onCreate has run.
        application = (OpenPackApplication) getApplication();
        activityUtils = new ActivityUtils(this);
    }

    /**
     * The ad stand-in serves no ads, so no interstitial is loaded and nothing is shown.
     */
    public void setupAdv() {
    }
}
