/*
 * Declares no methods, so any object can serve as this listener.
 */
package com.cyretro.unity.androidbridge;

public interface UnityLevelPlayBannerListener {
}
