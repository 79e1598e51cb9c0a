/*
 * Game-side callback telling the game that SDK initialization has completed.
 */
package com.cyretro.unity.androidbridge;

public interface UnityInitializationListener {
    void onSdkInitializationCompleted();
}
