// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): loads plain "TT" ads, answering
// on the main looper with as many ads as the slot asks for, or with the error set by
// TTAdSdk.setFailure.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(listener, new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                // The stub always delivers exactly adCount ads, where the SDK may return fewer; a
                // count of zero or below gives an empty list.
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        answer(listener, new Runnable() {
            @Override
            public void run() {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTFeedAd(!TTAdSdk.bareFeedAds || i < slot.adCount - 1, !TTAdSdk.bareFeedAds));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    /** The timeout is not used: the stand-in never times out. */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        answer(listener, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        answer(listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.rewardName, slot.rewardAmount));
                // Here onRewardVideoCached follows the load at once, in the same main-looper task,
                // while the SDK calls it later, once the video has been downloaded.
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        answer(listener, new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    private void answer(final ErrorListener listener, final Runnable load) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TTAdSdk.failMsg != null) {
                    listener.onError(TTAdSdk.failCode, TTAdSdk.failMsg);
                } else {
                    load.run();
                }
            }
        });
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }
}
