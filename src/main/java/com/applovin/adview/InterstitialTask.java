/*
 * A Runnable that captures an activity, an int id and a UUID when it is built, and passes all
 * three to the activity's access$3900 when it runs.
 */
package com.applovin.adview;

import java.util.UUID;

class InterstitialTask implements Runnable
{
  final AppLovinInterstitialActivity activity;
  final int id;
  final UUID uuid;

  InterstitialTask(AppLovinInterstitialActivity activity, int id, UUID uuid)
  {
    this.activity = activity;
    this.id = id;
    this.uuid = uuid;
  }

  public void run()
  {
    AppLovinInterstitialActivity.access$3900(this.activity, this.id, this.uuid);
  }
}
