/*
 * Shows an image interstitial ad in a dialog with a close button in the top-right corner. The
 * constructor builds the layout in code with XmlView, starts Glide loading the picture URL into
 * the image view and wires the click handlers. Glide results come back through the RequestListener
 * methods: success tells interstitialAdState the ad is ready, failure notifies the listener and
 * sends an encrypted exception report. A tap on the image notifies the listener, sends an
 * encrypted click report and then downloads the app or opens AppActivity. Every dismiss call also
 * reaches listener.onAdDismiss, and show restyles the window after it appears.
 */
package com.bravonor.adsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bravonor.adsdk.Interface.AdState;
import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Interface.ModelState;
import com.bravonor.adsdk.Utils.CryptUtils;
import com.bravonor.adsdk.Utils.ParamBuilder;
import com.bravonor.adsdk.Utils.ResourceUtils;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.AdApi;
import com.bravonor.adsdk.bean.AdResponse;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.global.GlobalConstants;

/**
 * ReqCallBack is implemented so the report calls can pass this as their callback; its two methods
 * are empty, so report results are ignored.
 */
public class interstitial extends Dialog implements RequestListener, ReqCallBack {
    private RelativeLayout layout_AD;
    private ImageView iv_interstitial;
    private ImageView iv_screen_close;
    private Activity context;
    private KjInterstitialADListener listener;
    private AdResponse adResponse;
    private AdState interstitialAdState;
    private AdStateListener adStateListener;
    private String spareType;
    private String adZoneId;
    private adView adView;


    public interstitial(final Activity context, final KjInterstitialADListener listener, AdState state,
                        AdStateListener adStateListener, String type, final String adZoneId, final AdResponse adResponse) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.interstitialAdState = state;
        this.adStateListener = adStateListener;
        this.spareType = type;
        this.adZoneId = adZoneId;
        this.adResponse = adResponse;
        // XmlView must run first, because initView loads into iv_interstitial and the click
        // handlers below attach to the views it creates.
        XmlView();
        initView();
        iv_screen_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitial.this.dismiss();

            }
        });
        iv_interstitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
                // The click is reported before navigating, with "kj" as the source and the zone ID
                // given to the constructor.
                acReport("click", "kj", adZoneId, adResponse.getAdId(), adResponse.getUuid());
                // Only the string "1" starts a download; any other value opens the click URL in
                // AppActivity.
                if ("1".equals(adResponse.isDownApp())) {
                    FileInfo info = new FileInfo(adResponse.getAdId(), adResponse.getClickUrl(), adResponse.getAppName(), 0L, 0L,
                            adResponse.getTargetPack());
                    download.down(context, info);
                } else {
                    Intent intent = new Intent(context, AppActivity.class);
                    intent.putExtra("bravonor_adUrl", adResponse.getClickUrl());
                    intent.putExtra("bravonor_adTitle", adResponse.getTitle());
                    context.startActivity(intent);
                }

            }
        });


    }

    private void initView() {
        // Glide cannot start a load for a destroyed activity, so the load is skipped then; neither
        // Glide callback fires and readiness is never signalled.
        if (!context.isDestroyed()) {
            // The image is scaled to fit within GlobalConstants.Width by Height while keeping its
            // aspect ratio, and RESOURCE caching stores that transformed result, so a repeat load
            // at the same size can skip download and decode.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().override(GlobalConstants.Width, GlobalConstants.Height);
            Glide.with(context).load(adResponse.getPicUrl()).apply(options).listener(this).into(iv_interstitial);
        }
    }

    @Override
    public void onReqSuccess(int tag, Object data) {

    }

    @Override
    public void onReqFailed(int tag, String code) {

    }

    private void acReport(String type, String source, String slotId, int adId, String uuid) {
        // Builds the event parameters, encrypts them with CryptUtils and sends them through AdApi,
        // with this as the no-op callback.
        String params = ParamBuilder.buildEventParams(context, type, slotId, adId, uuid, source, "");
        String encrypted = CryptUtils.encrypt(params);
        AdApi.reportEvent(encrypted, this);
    }

    private void excpReport(String type, String source, String slotId, String code) {
        // Same flow as acReport but for exceptions, with the error text passed as the code.
        String params = ParamBuilder.buildExceptionParams(context, type, slotId, source, code);
        String encrypted = CryptUtils.encrypt(params);
        AdApi.reportError(encrypted, this);
    }

    private void XmlView() {
        // These parameters are used only by the close button, pinning it to the right edge of
        // layout_AD.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout_AD = new RelativeLayout(context);
        iv_screen_close = new ImageView(context);
        iv_screen_close.setImageResource(ResourceUtils.getDrawableId(context, "bravonor_sdk_close"));
        iv_screen_close.setLayoutParams(layoutParams);
        iv_interstitial = new ImageView(context);
        iv_interstitial.setAdjustViewBounds(true);
        // Width is fixed to GlobalConstants.Width and adjustViewBounds lets the height follow the
        // image's aspect ratio; with a width of 1080, a 1200x600 image gets a height of about 540.
        iv_interstitial.setLayoutParams(new RelativeLayout.LayoutParams(GlobalConstants.Width, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Both views were created just above with no parent, so on this path neither removal runs.
        ViewGroup parent = (ViewGroup) iv_interstitial.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        ViewGroup ivclose = (ViewGroup) iv_screen_close.getParent();

        if (ivclose != null) {
            ivclose.removeAllViews();
        }
        layout_AD.addView(iv_interstitial);
        // Added after the image, so the close button draws on top of it.
        layout_AD.addView(iv_screen_close);
        setContentView(layout_AD);
    }

    @Override
    public void dismiss() {
        // The close button goes through this override, so the listener hears about every
        // dismissal, including ones started elsewhere.
        super.dismiss();
        listener.onAdDismiss();

    }

    @Override
    public void show() {
        // super.show runs first so the window exists before its attributes are changed below.
        super.show();
        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        // 背景不变暗
        params.dimAmount = 0.0f;
        // Taps outside the dialog do not close it; only the close button or a dismiss call does.
        setCanceledOnTouchOutside(false);
        // Removing the default dialog background leaves only the ad image and close button
        // visible.
        window.setBackgroundDrawable(null);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
        // With no exception, the fixed text "bravonor_AD_ERROR" is sent to both the listener and
        // the report instead of a message.
        if (e != null) {
            listener.onFailed(e.getMessage());
            excpReport("exception", "kj", adZoneId, e.getMessage());
        } else {
            listener.onFailed("bravonor_AD_ERROR");
            excpReport("exception", "kj", adZoneId, "bravonor_AD_ERROR");

        }
        // Returning false lets Glide go on with its own failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
        // Returning false after signalling readiness lets Glide place the image into
        // iv_interstitial itself.
        interstitialAdState.isReady();
        return false;
    }

    /**
     * Web-page version of the Glide callbacks: a finished page signals readiness the same way, and
     * a page error notifies both the listener and adStateListener, passing spareType along.
     */
    private ModelState modelState = new ModelState() {

        @Override
        public void pageFinished() {
            interstitialAdState.isReady();
        }

        @Override
        public void pageError(String code) {
            listener.onFailed(code);
            adStateListener.error("kj",code,spareType);
        }
    };


}
