/*
 * Stand-in for the publisher's ad SDK callback, which can't be had here: the answer to a rewarded
 * video show, rewarded telling whether the player earned the reward.
 */
package gamelib.api;

public interface IRewardCall {
    void onReward(boolean rewarded, String s);
}
