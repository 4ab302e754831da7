/*
 * Passes ad callbacks on to the interstitial activity. When an ad is shown, it is stored in the
 * activity's g field and, unless the activity's i flag is set, handed to access$4400. A hidden ad
 * goes to access$4000.
 */
package com.applovin.adview;

import com.applovin.impl.sdk.AppLovinAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

class AdDisplayListener
  implements AppLovinAdDisplayListener
{
  final AppLovinInterstitialActivity activity;

  AdDisplayListener(AppLovinInterstitialActivity activity)
  {
    this.activity = activity;
  }

  public void adDisplayed(AppLovinAd ad)
  {
    this.activity.g = ((AppLovinAdImpl)ad);
    if (!this.activity.i)
    {
      AppLovinInterstitialActivity.access$4400(this.activity, ad);
    }
  }

  public void adHidden(AppLovinAd ad)
  {
    AppLovinInterstitialActivity.access$4000(this.activity, ad);
  }
}
