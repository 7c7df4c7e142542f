// Stand-in for the Baidu ad SDK (com.baidu.mobads): an interstitial shown as a red "BD" view over the activity, closed by its "Close".
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * loadAd answers on the main looper: onAdFailed with the AdView.setFailure message, else onAdReady.
 * showAd adds the ad view to the activity's content and fires onAdPresent; a click on that view
 * fires onAdClick, and its "Close" removes it from the activity, which fires onAdDismissed.
 */
public class InterstitialAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String adPlaceId) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdView.failure() != null) {
                    listener.onAdFailed(AdView.failure());
                    return;
                }
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity) {
        View ad = AdView.closableAd(activity, false, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick(InterstitialAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        });
        activity.addContentView(ad, ad.getLayoutParams());
        listener.onAdPresent();
    }
}
