// Stand-in for AppLovin's SDK configuration handed to the init listener (not rebuilt).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
