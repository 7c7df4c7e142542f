// Stand-in for the Tencent ad SDK (com.qq.e): a splash shown as a blue "TX" view.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * fetchAndShowIn answers on the main looper: onNoAD with the AdError.setFailure error, else it adds
 * the ad view to the container and fires onADPresent, onADExposure and one onADTick with the whole
 * fetch delay left. A click on the ad view fires onADClicked; the splash is dismissed (onADDismissed,
 * once) after a click, a click on the skip view, or its 5 s display time.
 */
public class SplashAD {
    private final Activity activity;
    private final View skipContainer;
    private final SplashADListener listener;
    private final int fetchDelay;
    private boolean dismissed;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.skipContainer = skipContainer;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = AdError.failure();
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                TextView ad = AdError.plainAd(activity);
                final Runnable dismiss = new Runnable() {
                    @Override
                    public void run() {
                        if (!dismissed) {
                            dismissed = true;
                            listener.onADDismissed();
                        }
                    }
                };
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                        dismiss.run();
                    }
                });
                skipContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss.run();
                    }
                });
                new Handler(Looper.getMainLooper()).postDelayed(dismiss, 5000);
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                listener.onADExposure();
                listener.onADTick(fetchDelay);
            }
        });
    }
}
