// Stand-in for the AppLovin MAX SDK: AppLovinSdkConfiguration.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
