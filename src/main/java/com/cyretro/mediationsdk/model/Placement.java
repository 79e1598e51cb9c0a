/*
 * Holds one rewarded placement and its reward as values fixed at construction.
 * AndroidBridgeUtilities.getPlacememtJson reads the id, name, reward name and amount through these
 * getters to build the JSON text sent to Unity.
 */
package com.cyretro.mediationsdk.model;

/**
 * A rewarded placement: its id and name, whether it is the default one, and its reward.
 */
public class Placement {
    private final int mPlacementId;
    private final String mPlacementName;
    private final boolean mIsDefault;
    private final String mRewardName;
    private final int mRewardAmount;

    /**
     * Values are stored as given; nothing here checks for null names or negative amounts.
     */
    public Placement(int placementId, String placementName, boolean isDefault, String rewardName, int rewardAmount) {
        mPlacementId = placementId;
        mPlacementName = placementName;
        mIsDefault = isDefault;
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
    }

    public int getPlacementId() {
        return mPlacementId;
    }

    public String getPlacementName() {
        return mPlacementName;
    }

    public String getRewardName() {
        return mRewardName;
    }

    public int getRewardAmount() {
        return mRewardAmount;
    }
}
