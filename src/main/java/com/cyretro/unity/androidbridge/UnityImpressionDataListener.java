/*
 * Game-side impression callbacks, each given the report as JSON text.
 */
package com.cyretro.unity.androidbridge;

public interface UnityImpressionDataListener {
    void onImpressionDataReady(String impressionData);
    void onImpressionSuccess(String impressionData);
}
