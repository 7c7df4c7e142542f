/*
 * Creates a banner view from the qq.e ad SDK for one app id and ad zone, hands that view to the
 * caller, and then starts its load, all from the constructor. Ad receipt and clicks go to the
 * BannerAdListener. Exposures, clicks and errors are reported to the AdStateListener, tagged "tx"
 * and the zone id.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class TxBannerAd {
    private BannerAdListener bannerAdListener;
    private UnifiedBannerView txBanner;
    private String spareType;
    private AdStateListener bannerListener;
    private Activity mActivity;
    private String txAppId;
    private String adZoneId;

    public TxBannerAd(Activity mActivity, String txAppId, String adZoneId,String spareType,BannerAdListener bannerAdListener,AdStateListener bannerListener) {
        this.mActivity=mActivity;
        this.txAppId=txAppId;
        this.adZoneId=adZoneId;
        this.spareType=spareType;
        this.bannerAdListener=bannerAdListener;
        this.bannerListener=bannerListener;
        loadAd();
    }
    private void  loadAd(){
        txBanner = new UnifiedBannerView(mActivity, txAppId, adZoneId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError e) {
                // With an empty spareType the caller gets the error message. With any other value,
                // null included, only bannerListener is told, and it receives spareType.
                if("".equals(spareType)){
                    bannerAdListener.onFailed(e.getErrorMsg());
                }
                // For zone "z1", code 5004 and message "no ad", the report reads "tx:z1:5004:no
                // ad".
                bannerListener.error("tx","tx:"+adZoneId+":"+e.getErrorCode()+":"+e.getErrorMsg(),spareType);
            }

            @Override
            public void onADReceive() {
                // Receiving an ad is reported to the caller as onAdShow. The exposure report to
                // bannerListener comes separately, from onADExposure.
                bannerAdListener.onAdShow();

            }

            @Override
            public void onADExposure() {
                bannerListener.show("tx:"+adZoneId);

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADClicked() {
                bannerAdListener.onAdClick();
                bannerListener.click("tx:"+adZoneId);

            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        // Refresh is set before loading. The caller receives the view through AdView before loadAD
        // starts the request.
        txBanner.setRefresh(0);
        bannerAdListener.AdView(txBanner);
        txBanner.loadAD();
    }
}
