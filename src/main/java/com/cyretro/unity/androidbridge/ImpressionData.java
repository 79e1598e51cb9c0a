package com.cyretro.unity.androidbridge;

import org.json.JSONObject;

/**
 * One impression report; built from null it is the empty impression, whose text is {}.
 */
public class ImpressionData {
    private final JSONObject mAllData;

    public ImpressionData(JSONObject allData) {
        mAllData = allData != null ? allData : new JSONObject();
    }

    @Override
    public String toString() {
        return mAllData.toString();
    }
}
