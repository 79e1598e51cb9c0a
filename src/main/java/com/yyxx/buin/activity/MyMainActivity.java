package com.yyxx.buin.activity;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game's launcher activity: it hosts the Unity player, which makes it Unity's current
 * activity, and is the activity on which AndroidBridge shows its tips.
 */
public class MyMainActivity extends Activity {
    public static MyMainActivity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        setContentView(new UnityPlayer(this));
    }
}
