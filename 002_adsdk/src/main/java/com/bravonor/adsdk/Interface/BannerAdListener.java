package com.bravonor.adsdk.Interface;

import android.view.View;

/**
 * What an app implements for a Banner. AdView hands over the view to place in the layout.
 */
public interface BannerAdListener {

    void onFailed(String msg);

    void onAdClick();

    void onAdShow();

    void AdView(View view);
}
