// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): a full-screen video. Showing it
// lays the plain "TT video" screen over the activity and fires onAdShow; a click on the video fires
// onAdVideoBarClick; its "Close" ends the video: onVideoComplete, then onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (listener != null) {
            TTRewardVideoAd.play(activity, new Runnable() {
                @Override
                public void run() {
                    listener.onAdVideoBarClick();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    listener.onVideoComplete();
                    listener.onAdClose();
                }
            });
            listener.onAdShow();
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
