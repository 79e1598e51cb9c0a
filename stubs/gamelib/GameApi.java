/*
 * Stand-in for the publisher's ad SDK, which can't be had here; there is no ad network, so nothing
 * is shown. A video is ready unless the system property gamelib.noVideo is true, and a shown video
 * earns its reward unless gamelib.videoSkipped is true (the player closed it early).
 */
package gamelib;

import android.util.Log;

import gamelib.api.IRewardCall;

public class GameApi {
    public static boolean isVideoReady() {
        return !Boolean.getBoolean("gamelib.noVideo");
    }

    public static void postShowVideo(IRewardCall call, String placement) {
        call.onReward(!Boolean.getBoolean("gamelib.videoSkipped"), placement);
    }

    public static void postShowInter() {
        Log.i("GameApi", "postShowInter");
    }
}
