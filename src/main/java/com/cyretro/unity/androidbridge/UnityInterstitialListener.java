/*
 * Game-side interstitial callbacks, in test order: ready, opened, shown, closed.
 */
package com.cyretro.unity.androidbridge;

public interface UnityInterstitialListener {
    void onInterstitialAdReady();
    void onInterstitialAdOpened();
    void onInterstitialAdShowSucceeded();
    void onInterstitialAdClosed();
}
