package com.bravonor.adsdk.Interface;

/**
 * Told when an interstitial from any source has loaded and can be shown.
 */
public interface AdState {

    void isReady();
}
