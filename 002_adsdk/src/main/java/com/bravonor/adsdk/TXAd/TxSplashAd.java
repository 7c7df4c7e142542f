/*
 * Shows a TX splash ad inside a host view group and passes the SDK's callbacks on to the app's
 * KjSplashAdListener and to an AdStateListener that reports them. The constructor stores its
 * arguments and calls loadAd at once. loadAd attaches the inflated rl_splash container to the
 * host, notes the start time and asks SplashAD to fetch an ad and show it in rl_splash. When the
 * ad appears, both skip views move into rl_splash and a skip countdown starts; a dismissal or a
 * click stops it. A failure reaches the app only when spareType is empty, and stateListener hears
 * of it in every case.
 */
package com.bravonor.adsdk.TXAd;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjSplashAdListener;
import com.bravonor.adsdk.Utils.ResourceUtils;
import com.bravonor.adsdk.Utils.AdTrackUtils;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.view.roundView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class TxSplashAd {
    private Activity context;
    private ViewGroup viewGroup;
    private RelativeLayout layout;
    private SplashAD txSplashAD;
    private RelativeLayout rl_splash;
    private View splash_skip;
    private boolean click = false;
    private long start_time;
    private String spareType;
    private KjSplashAdListener splashAdListener;
    private AdStateListener stateListener;
    private String txAppId;
    private String adZoneId;
    private roundView skip;
    private int overTime;
    /**
     * Every field is set before loadAd runs, because loadAd and the SDK callbacks read them.
     * splashADListener is a field initializer, so it already exists by this point.
     */
    public TxSplashAd(Activity context, String appId, String codeZoneId, String spareType, KjSplashAdListener listener, ViewGroup view, AdStateListener stateListener, roundView skip, int overTime){
        this.context=context;
        this.txAppId=appId;
        this.adZoneId=codeZoneId;
        this.spareType=spareType;
        this.splashAdListener=listener;
        this.viewGroup=view;
        this.stateListener=stateListener;
        this.skip=skip;
        this.overTime=overTime;
        loadAd();
    }

    private void loadAd(){
        layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(GlobalConstants.Width,viewGroup.getMeasuredHeight());
        layout.setLayoutParams(layoutParams);
        View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "bravonor_sdk_skip"), null);
        splash_skip = view.findViewById(ResourceUtils.getViewId(context, "splash_skip"));
        rl_splash = (RelativeLayout) view.findViewById(ResourceUtils.getViewId(context, "rl_splash"));
        // addView throws if the view still has a parent. Note that this clears every child of that
        // parent, not only rl_splash.
        if (rl_splash.getParent()!=null){
            ((ViewGroup)rl_splash.getParent()).removeAllViews();
        }
        viewGroup.addView(rl_splash);
        start_time = System.currentTimeMillis();
        // overTime is in seconds and SplashAD takes milliseconds, so a value of 3 becomes 3000.
        txSplashAD = new SplashAD(context,skip, txAppId,adZoneId,splashADListener,overTime*1000);
        txSplashAD.fetchAndShowIn(rl_splash);
    }
    SplashADListener splashADListener = new SplashADListener() {
        @Override
        public void onADDismissed() {
            splashAdListener.onAdDismiss();
            AdTrackUtils.stopSkipCountdown();
        }

        @Override
        public void onNoAD(AdError error) {
            // The literal's equals is null-safe, so a null spareType does not match and the app is
            // not told either.
            if ("".equals(spareType)){
                splashAdListener.onFailed(error.getErrorMsg());
            }
            // The reported message is "tx:", the zone id, the error code and the error message,
            // joined by colons.
            stateListener.error("tx","tx:"+adZoneId+":"+error.getErrorCode()+":"+error.getErrorMsg(),spareType);

        }

        @Override
        public void onADPresent() {
            // Elapsed time is measured from the start_time set in loadAd, so it covers both the
            // fetch and the display.
            Log.i("interface_time", "Splash_getAD_TX：" + (System.currentTimeMillis()-start_time));
            splashAdListener.onAdShow();
            stateListener.show("tx:"+adZoneId+":"+(System.currentTimeMillis()-start_time));
            // Both skip views are taken out of their parents first, so adding them to rl_splash
            // cannot hit the one-parent rule. Other views in those parents stay.
            if(skip.getParent() != null){
                ((ViewGroup) skip.getParent()).removeView(skip);
            }

            if(splash_skip.getParent() != null){
                ((ViewGroup) splash_skip.getParent()).removeView(splash_skip);
            }

            // Children added later draw on top, so skip sits above splash_skip. The countdown
            // starts only after both views are attached.
            rl_splash.addView(splash_skip);
            rl_splash.addView(skip);
            AdTrackUtils.startSkipCountdown(null,context,skip);
        }

        @Override
        public void onADClicked() {
            click = true;
            splashAdListener.onAdClick();
            AdTrackUtils.stopSkipCountdown();
            stateListener.click("tx:"+adZoneId);
        }

        @Override
        public void onADTick(long remaining) {

        }

        @Override
        public void onADExposure() {
            Log.i("ADstate", "exposure");
            // Exposure is also reported through show, with an ":Exposure" suffix, so one ad can
            // produce two show reports.
            stateListener.show("tx:"+adZoneId+":Exposure");
        }
    };
}
