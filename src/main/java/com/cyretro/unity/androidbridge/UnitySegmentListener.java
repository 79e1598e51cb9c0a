/*
 * Game-side callback that receives the user segment as a string.
 */
package com.cyretro.unity.androidbridge;

public interface UnitySegmentListener {
    void onSegmentRecieved(String segment);
}
