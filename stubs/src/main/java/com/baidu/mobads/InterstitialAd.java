// Stand-in for the Baidu ad SDK (com.baidu.mobads): an interstitial shown as a red "BD" view over the activity.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * loadAd answers on the main looper: onAdFailed with the AdView.setFailure message, else onAdReady.
 * showAd adds the ad view to the activity's content and fires onAdPresent; a click on that view
 * fires onAdClick, and removing it from its window (closing) fires onAdDismissed.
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
        TextView ad = new TextView(activity);
        ad.setText("BD");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.RED);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(InterstitialAd.this);
            }
        });
        ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                listener.onAdDismissed();
            }
        });
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
    }
}
