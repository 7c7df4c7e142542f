/*
 * Draws the kj banner: a RelativeLayout holding one full-width image that is a third of
 * GlobalConstants.Height tall. Banner creates it, sets its stateListener and hands it to the app.
 * When ad data arrives, Banner calls setAdResponse, which starts a Glide load whose outcome comes
 * back through the RequestListener callbacks. A loaded image reports a show and a failed one
 * reports an error. Clicks are forwarded only once an AdResponse is set.
 */
package com.bravonor.adsdk.Tools;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.BannerAdListener;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.global.GlobalConstants;

public class BannerAd extends RelativeLayout implements RequestListener {
    private Activity activity;
    private String spareType;
    private BannerAdListener adListener;
    private ImageView imageView;
    private String adSlotId;
    private AdResponse adResponse;
    private AdStateListener stateListener;

    /**
     * On a destroyed activity no image or click handler is added, and loadPic will not load
     * either.
     */
    public BannerAd(Activity activity, String adSlotId, String spareType, BannerAdListener adListener) {
        super(activity);
        this.activity = activity;
        this.adSlotId = adSlotId;
        this.spareType=spareType;
        this.adListener = adListener;
        if (!activity.isDestroyed()) {
            this.imageView = new ImageView(this.activity);
            // For example, with a Height of 1920 the image is 640 pixels tall, stretched to fill
            // because of FIT_XY.
            this.imageView.setLayoutParams(new ViewGroup.LayoutParams(GlobalConstants.Width, GlobalConstants.Height / 3));
            this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(this.imageView);
            // The handler covers the whole layout, so a tap anywhere on the banner counts. Taps
            // before setAdResponse are ignored.
            setOnClickListener(new OnClickListener() {
                public final void onClick(View view) {
                    if (adResponse != null) {
                        adListener.onAdClick();
                        stateListener.click("kj");
                    }
                }
            });
        }
    }

    /**
     * Must be called before setAdResponse and before any click, since the Glide callbacks and the
     * click handler both call stateListener.
     */
    public void setBannerListener(AdStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setAdResponse(AdResponse adResponse) {
        this.adResponse = adResponse;
        loadPic();
    }

    /**
     * Loads only when the activity is alive and a response is set. The RESOURCE strategy caches
     * the transformed image on disk.
     */
    public void loadPic() {
        if (!this.activity.isDestroyed()) {
            if (this.adResponse != null) {
                Glide.with(this.activity).load(this.adResponse.getPicUrl()).listener(this).apply(new RequestOptions()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(this.imageView);
            }
        }
    }

    /**
     * Returning false leaves Glide's default failure handling in place. A null exception is
     * reported as "bravonor_AD_ERROR", and the app hears of it only when spareType is empty.
     */
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // A finishing activity gets no callbacks at all, not even the error report.
        if (!this.activity.isFinishing()) {
            if (e != null) {
                if ("".equals(spareType)){
                    adListener.onFailed(e.getMessage());
                }
                stateListener.error("kj",e.getMessage(),spareType);
            } else {
                if ("".equals(spareType)){
                    adListener.onFailed("bravonor_AD_ERROR");
                }
                stateListener.error("kj","bravonor_AD_ERROR",spareType);
            }
        }
        return false;
    }

    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (!this.activity.isFinishing()) {
            adListener.onAdShow();
            stateListener.show("kj");
        }
        // Returning false lets Glide put the image into imageView itself.
        return false;
    }
}
