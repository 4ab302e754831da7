// Stand-in for the AppLovin SDK's AppLovinAd (plain stand-in: no ad is ever served).
package com.applovin.sdk;

public interface AppLovinAd {
}
