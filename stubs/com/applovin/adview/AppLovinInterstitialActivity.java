// Stand-in for the AppLovin SDK's AppLovinInterstitialActivity (plain stand-in: it shows no ads).
package com.applovin.adview;

import android.app.Activity;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;

import java.util.UUID;

public class AppLovinInterstitialActivity extends Activity {

    /** The ad on screen. */
    AppLovinAdImpl g;
    boolean i;

    /** An ad was displayed: no ad is ever shown, so there is nothing to do. */
    static void access$4400(AppLovinInterstitialActivity activity, AppLovinAd ad) {
    }

    /** The ad was hidden: the interstitial closes. */
    static void access$4000(AppLovinInterstitialActivity activity, AppLovinAd ad) {
        activity.finish();
    }

    /** A deferred step of a shown ad: with no ads there is nothing to do. */
    static void access$3900(AppLovinInterstitialActivity activity, int id, UUID uuid) {
    }
}
