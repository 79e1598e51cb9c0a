/*
 * Declares no methods; LevelPlayInterstitialWrapper only stores an instance of it.
 */
package com.cyretro.unity.androidbridge;

public interface UnityLevelPlayInterstitialListener {
}
