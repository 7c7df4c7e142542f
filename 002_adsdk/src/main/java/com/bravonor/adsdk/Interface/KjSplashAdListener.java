package com.bravonor.adsdk.Interface;

/**
 * What an app implements for a KjSplashAd. onAdDismiss comes on skip, at the end of the countdown
 * and after a click.
 */
public interface KjSplashAdListener {

    void onFailed(String msg);

    void onAdClick();

    void onAdShow();

    void onAdDismiss();
}
