package com.bravonor.adsdk.Utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.view.roundView;

/**
 * The splash skip countdown, one at a time: the round view shows the seconds left, 5 down to 1,
 * and when they are over the listener (if any) gets onAdDismiss. Stopping it, or a new start,
 * ends the running one without a dismiss.
 */
public final class AdTrackUtils {

    private static final int SECONDS = 5;

    private static Handler handler;

    private static Runnable tick;

    private static boolean stopped = true;

    public static void startSkipCountdown(final KjSplashAdListener listener, final Activity activity, final roundView view) {
        stopSkipCountdown();
        stopped = false;
        handler = new Handler(Looper.getMainLooper());
        tick = new Runnable() {
            private int left = SECONDS;

            @Override
            public void run() {
                if (activity.isFinishing()) {
                    stopSkipCountdown();
                } else if (left > 0) {
                    view.setText("跳过 " + left);
                    left--;
                    handler.postDelayed(this, 1000);
                } else {
                    stopSkipCountdown();
                    if (listener != null) {
                        listener.onAdDismiss();
                    }
                }
            }
        };
        tick.run();
    }

    public static void stopSkipCountdown() {
        stopped = true;
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }

    /** True before any start, after a stop and once the countdown is over. */
    public static boolean isSkipCountdownStopped() {
        return stopped;
    }
}
