// Stand-in for the Baidu ad SDK (com.baidu.mobads): a splash shown as a red "BD" view that ends after a click.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Loads at construction and answers on the main looper: onAdFailed with the AdView.setFailure
 * message, else it adds the ad view to the container and fires onAdPresent. A click on the ad view
 * fires onAdClick and ends the splash: the view leaves the container, which fires onAdDismissed, as
 * does any other removal of it from its window.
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
                container.addView(AdView.closableAd(context, true, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismissed();
                    }
                }));
                listener.onAdPresent();
            }
        });
    }
}
