package com.cyretro.unity.androidbridge;

import com.cyretro.mediationsdk.model.Placement;

import java.util.HashMap;

import org.json.JSONObject;

public class AndroidBridgeUtilities {
    /**
     * The placement as the JSON text Unity reads, with the same four keys, all string values, that
     * AndroidBridge.RewardCall sends for a reward.
     */
    public static String getPlacememtJson(Placement placement) {
        HashMap<String, String> map = new HashMap<>();
        map.put("placement_id", String.valueOf(placement.getPlacementId()));
        map.put("placement_name", placement.getPlacementName());
        map.put("placement_reward_amount", String.valueOf(placement.getRewardAmount()));
        map.put("placement_reward_name", placement.getRewardName());
        return new JSONObject(map).toString();
    }
}
