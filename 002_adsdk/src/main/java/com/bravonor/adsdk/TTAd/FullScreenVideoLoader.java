/*
 * Requests one full-screen video ad from the TT ad SDK as soon as the object is built, then relays
 * the SDK's load, cache, show, click, close, completion and skip events to two listeners. The
 * KjFullScreenVideoAdInteractionListener gets the plain events. The RewardStateListener gets
 * reports tagged "tt" and the code id. The loaded ad leaves this class only through
 * stateListener.readyShow, so showing it is up to whoever holds that listener.
 */
package com.bravonor.adsdk.TTAd;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bravonor.adsdk.Interface.KjFullScreenVideoAdInteractionListener;
import com.bravonor.adsdk.Interface.RewardStateListener;

public class FullScreenVideoLoader {
    private Activity activity;
    private TTAdNative adNative;
    private KjFullScreenVideoAdInteractionListener listener;
    private String codeId;
    private String spareType;
    private RewardStateListener stateListener;

    /**
     * Every field is assigned before loadAd runs, because the SDK callbacks it registers read
     * listener, stateListener, codeId and spareType.
     */
    public FullScreenVideoLoader(Activity activity, String codeId,String spareType,KjFullScreenVideoAdInteractionListener listener, RewardStateListener stateListener) {
        this.activity=activity;
        this.codeId=codeId;
        this.spareType=spareType;
        this.listener=listener;
        this.stateListener=stateListener;
        loadAd(codeId);
    }

    private void loadAd(final String codeId) {
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        adNative .loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // An empty spareType sends the failure message to the caller. Any other value,
                // including null since "".equals(null) is false, skips the caller's failure
                // callback, and only stateListener hears of it, with spareType attached.
                if("".equals(spareType)){
                    listener.onFailed(message);
                }
                // The report joins source, id, code and message with colons: codeId "945" with
                // code 20001 and message "no fill" gives "tt:945:20001:no fill".
                stateListener.error("tt","tt:"+codeId+":"+code+":"+message,spareType);
            }

            @Override
            public void onFullScreenVideoCached() {
                listener.onFullVideooCached();
            }

            @Override
            public void onFullScreenVideoAdLoad( TTFullScreenVideoAd ad) {
                // Load success is reported, and the ad itself goes to readyShow with true and
                // "tt", before the interaction listener is attached.
                listener.onAdLoadSuccess();
                stateListener.readyShow(true,ad,"tt");
                //设置全屏视频广告的交互监听
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                        // Show and click reports carry only "tt:" plus codeId, with no code or
                        // message.
                        stateListener.show("tt:"+codeId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdVideoClick();
                        stateListener.click("tt:"+codeId);
                    }

                    @Override
                    public void onAdClose() {
                        // Close, completion and skip reach only the caller's listener;
                        // stateListener is not told of them.
                        listener.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete();

                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onSkippedVideo();

                    }
                });

            }
        });

    }
}
