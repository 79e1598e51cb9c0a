/*
 * Stand-in for the publisher's ad SDK callback, which can't be had here: the answer to a rewarded
 * video show, b telling whether the player earned the reward.
 */
package gamelib.api;

public interface IRewardCall {
    void onReward(boolean b, String s);
}
