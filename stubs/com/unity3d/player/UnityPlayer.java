/*
 * Stand-in for the Unity engine's player view, which can't be had here. Only the members the
 * bridge calls: the view records its activity as the current one, and UnitySendMessage delivers
 * nothing (there is no engine) but logs each message under the tag "Unity", so a run and a test
 * can read what the game would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
