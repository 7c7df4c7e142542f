package com.bravonor.adsdk.Interface;

/**
 * What an app implements for a KjRewardVideoAD.
 */
public interface RewardVideoADListener {

    void videoAdFailed(String msg);

    void videoCached();

    void videoLoadSuccess();

    void videoADShow();

    void videoADClick();

    void videoAdClose();

    void videoPlayComplete();
}
