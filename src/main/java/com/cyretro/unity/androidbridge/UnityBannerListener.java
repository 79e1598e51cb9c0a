/*
 * Game-side callback, called once a banner ad has loaded.
 */
package com.cyretro.unity.androidbridge;

public interface UnityBannerListener {
    void onBannerAdLoaded();
}
