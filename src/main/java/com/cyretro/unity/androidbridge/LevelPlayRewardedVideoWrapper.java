package com.cyretro.unity.androidbridge;

/**
 * Keeps the LevelPlay rewarded listeners that AndroidBridge hands on; the bridge never calls them.
 */
public class LevelPlayRewardedVideoWrapper {
    private UnityLevelPlayRewardedVideoListener mLevelPlayRewardedVideoListener;
    private UnityLevelPlayRewardedVideoManualListener mLevelPlayManualRewardedVideoListener;

    public void setLevelPlayRewardedVideoListener(UnityLevelPlayRewardedVideoListener listener) {
        mLevelPlayRewardedVideoListener = listener;
    }

    public void setLevelPlayManualRewardedVideoListener(UnityLevelPlayRewardedVideoManualListener listener) {
        mLevelPlayManualRewardedVideoListener = listener;
    }
}
