/*
 * Stand-in for the publisher's tip dialog, which can't be had here: a plain AlertDialog on the
 * given activity with the title, the message and one OK button that dismisses it.
 */
package com.yxhd.privacyview;

import android.app.Activity;
import android.app.AlertDialog;

public class TipHelper {
    private final Activity mActivity;

    public TipHelper(Activity activity) {
        mActivity = activity;
    }

    public void showTip(String title, String message) {
        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
