package com.bravonor.adsdk.Interface;

/**
 * Hands a loaded partner interstitial (the ad object and its source) to KjInterstitialAd.
 */
public interface InterstitialListener {

    void readyShow(boolean ready, Object load, String source);
}
