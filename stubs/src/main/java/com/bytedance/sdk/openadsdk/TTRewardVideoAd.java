// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): a reward video. Showing it lays a
// plain "TT video" screen over the activity and fires onAdShow; a click on the video is a click on
// its download bar (onAdVideoBarClick); its "Close" ends the video: onVideoComplete, onRewardVerify
// (with the slot's reward), then onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTRewardVideoAd {
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public void setShowDownLoadBar(boolean show) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (listener != null) {
            play(activity, new Runnable() {
                @Override
                public void run() {
                    listener.onAdVideoBarClick();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, rewardAmount, rewardName);
                    listener.onAdClose();
                }
            });
            listener.onAdShow();
        }
    }

    /** The video screen over the activity: a click on "TT video" runs onClick, "Close" removes it and runs onEnd. */
    static void play(Activity activity, final Runnable onClick, final Runnable onEnd) {
        final LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(Color.BLACK);
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) screen.getParent()).removeView(screen);
                onEnd.run();
            }
        });
        TextView video = new TextView(activity);
        video.setText("TT video");
        video.setTextColor(Color.WHITE);
        video.setGravity(Gravity.CENTER);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        screen.addView(close);
        screen.addView(video, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        activity.addContentView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
