package com.cyretro.unity.androidbridge;

/**
 * Keeps the LevelPlay interstitial listener that AndroidBridge hands on; the bridge never calls it.
 */
public class LevelPlayInterstitialWrapper {
    private UnityLevelPlayInterstitialListener mLevelPlayInterstitialListener;

    public void setInterstitialLevelPlaylistener(UnityLevelPlayInterstitialListener listener) {
        mLevelPlayInterstitialListener = listener;
    }
}
