package com.bravonor.adsdk.Interface;

/**
 * What an app implements for a KjInterstitialAd.
 */
public interface KjInterstitialADListener {

    void onFailed(String msg);

    void onAdClick();

    void onAdShow();

    void onAdDismiss();
}
