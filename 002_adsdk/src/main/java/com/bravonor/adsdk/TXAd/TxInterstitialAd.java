/*
 * Requests one interstitial ad from the qq.e ad SDK on construction and routes its callbacks to
 * three listeners. InterstitialListener receives the loaded ad through readyShow, so showing it is
 * up to that listener's holder. KjInterstitialADListener receives show, click, dismiss and failure
 * events, and AdStateListener receives "tx"-tagged reports. start_time is stamped when loading
 * begins and is used to log the time until the ad is exposed.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;
import android.util.Log;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.InterstitialListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class TxInterstitialAd {
    private Activity mActivity;
    private String txAppId;
    private String adZoneId;
    private String spareType;
    private KjInterstitialADListener listener;
    private InterstitialListener interstitialListener;
    private AdStateListener adStateListener;
    private UnifiedInterstitialAD iad ;
    /**
     * Millisecond timestamp taken at the start of loadAd; onADExposure logs the gap from it.
     */
    private long start_time;
    public TxInterstitialAd(Activity mActivity, String txAppId, String adZoneId, String spareType, KjInterstitialADListener listener,InterstitialListener interstitialListener,AdStateListener adStateListener) {
        this.mActivity=mActivity;
        this.txAppId=txAppId;
        this.adZoneId=adZoneId;
        this.spareType=spareType;
        this.listener=listener;
        this.interstitialListener=interstitialListener;
        this.adStateListener=adStateListener;
        loadAd();
    }

    private void loadAd() {
        start_time=System.currentTimeMillis();
        iad  =  new  UnifiedInterstitialAD(mActivity,txAppId,adZoneId, new  UnifiedInterstitialADListener() {
            @Override
            public  void  onADReceive() {

                // iad is the field assigned by this same statement. Callbacks only follow
                // iad.loadAD(), which runs after that assignment, so iad is set here.
                interstitialListener.readyShow(true,iad,"tx");
            }
            @Override
            public void onVideoCached() {

            }
            @Override
            public void onNoAD(AdError adError) {
                // An empty spareType sends the failure to the caller. A null or non-empty value
                // reports only to adStateListener, which receives spareType.
                if("".equals(spareType)) {
                    listener.onFailed(adError.getErrorMsg());
                }
                // For zone "z1", code 5004 and message "no ad", the report reads "tx:z1:5004:no
                // ad".
                adStateListener.error("tx","tx:"+adZoneId+":"+adError.getErrorCode()+":"+adError.getErrorMsg(),spareType);
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {
                // The logged time covers both loading and the wait until exposure: a start at 1000
                // ms and exposure at 3500 ms logs 2500.
                Log.i("interface_time","interstitial_getAD_TX："+(System.currentTimeMillis()-start_time));
                listener.onAdShow();
                adStateListener.show("tx:"+adZoneId);
            }

            @Override
            public void onADClicked() {
                listener.onAdClick();
                adStateListener.click("tx:"+adZoneId);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // Dismissal reaches only the caller's listener; adStateListener is not told.
                listener.onAdDismiss();
            }
        });
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .build();
        // Both video settings are applied before loadAD, so they take effect for this request.
        iad.setVideoOption(videoOption);
        iad.setVideoPlayPolicy(1);
        iad.loadAD();  //请求广告
    }

}
