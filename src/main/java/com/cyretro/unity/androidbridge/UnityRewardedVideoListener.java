/*
 * Game-side rewarded video callbacks: start, end and close, plus three that each carry one string,
 * such as placement JSON.
 */
package com.cyretro.unity.androidbridge;

public interface UnityRewardedVideoListener {
    void onRewardedVideoAdStarted();
    void onRewardedVideoAdEnded();
    void onRewardedVideoAdClosed();
    void onRewardedVideoAdRewarded(String placement);
    void onRewardedVideoAdShowFailed(String error);
    void onRewardedVideoAvailabilityChanged(String available);
}
