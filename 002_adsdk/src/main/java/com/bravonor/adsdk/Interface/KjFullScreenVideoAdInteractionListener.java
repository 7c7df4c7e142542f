package com.bravonor.adsdk.Interface;

/**
 * What an app implements for a KjFullScreenVideoAd.
 */
public interface KjFullScreenVideoAdInteractionListener {

    void onFailed(String msg);

    void onFullVideooCached();

    void onAdLoadSuccess();

    void onAdShow();

    void onAdVideoClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();
}
