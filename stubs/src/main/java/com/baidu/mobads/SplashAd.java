// Stand-in for the Baidu ad SDK (com.baidu.mobads): a splash shown as a red "BD" view.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Loads at construction and answers on the main looper: onAdFailed with the AdView.setFailure
 * message, else it adds the ad view to the container and fires onAdPresent. A click on the ad view
 * fires onAdClick; removing it from its window (closing) fires onAdDismissed.
 */
public class SplashAd {
    public SplashAd(final Context context, final ViewGroup container, final SplashAdListener listener, String adPlaceId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdView.failure() != null) {
                    listener.onAdFailed(AdView.failure());
                    return;
                }
                TextView ad = new TextView(context);
                ad.setText("BD");
                ad.setGravity(Gravity.CENTER);
                ad.setBackgroundColor(Color.RED);
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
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
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdPresent();
            }
        });
    }
}
