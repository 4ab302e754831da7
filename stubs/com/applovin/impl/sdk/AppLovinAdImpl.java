// Stand-in for the AppLovin SDK's AppLovinAdImpl (plain stand-in: no ad is ever served).
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;

public class AppLovinAdImpl implements AppLovinAd {
}
