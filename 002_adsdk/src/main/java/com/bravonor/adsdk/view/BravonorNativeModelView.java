/*
 * Shows an ad web page inside a tappable layout that either downloads the advertised app or opens
 * its click URL in the in-app browser. Callers construct it with the activity and ad data, then
 * call setAdSize, which stores the size and runs initView to build an adView of that size and
 * start loading the ad's web URL. The web view is added to this layout only after adView reports
 * the page finished through modelState; load errors go to the listener instead. Each tap also
 * reports a click to the listener set through setListener.
 */
package com.bravonor.adsdk.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravonor.adsdk.Interface.ModelState;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.NativeElementData;

public class BravonorNativeModelView extends RelativeLayout implements View.OnClickListener {
    private NativeElementData nativeData;
    private Activity activity;
    private NativeListener listener;
    private adView adWebView;

    public BravonorNativeModelView(Activity activity, NativeElementData nativeData) {
        super(activity);
        this.activity = activity;
        this.nativeData = nativeData;
    }

    /**
     * Reads adWidth and adHeight, so it must run after they are set, as setAdSize does; each call
     * creates a new adView and starts a new load.
     */
    public void initView() {
        this.setOnClickListener(this);
        adWebView = new adView(activity);
        adWebView.setViewState(modelState);
        LayoutParams params = new LayoutParams(adWidth, adHeight);
        adWebView.setLayoutParams(params);
        adWebView.loadUrl(nativeData.getWebUrl());
    }

    /**
     * Both stay 0 until setAdSize runs, which would give the web view no visible area.
     */
    private int adWidth = 0;
    private int adHeight = 0;

    public void setAdSize(int width, int height) {
        adWidth = width;
        adHeight = height;
        initView();
    }

    public void setListener(NativeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the string "1" takes the download path; any other value, including null, opens
        // AppActivity with the click URL and title.
        if ("1".equals(nativeData.isDownApp())) {
            FileInfo info = new FileInfo(nativeData.getAdId(), nativeData.getClickUrl(), nativeData.getAppName(), 0L, 0L,
                    nativeData.getTargetPack());
            download.down(v.getContext(), info);
        } else {
            Intent intent = new Intent(v.getContext(), AppActivity.class);
            intent.putExtra("bravonor_adUrl", nativeData.getClickUrl());
            intent.putExtra("bravonor_adTitle", nativeData.getTitle());
            v.getContext().startActivity(intent);
        }
        // Runs after either branch, and listener is used without a null check, so setListener must
        // be called before the first tap.
        listener.click("kj",nativeData.getAdId(), nativeData.getUuid(), "");
    }

    private ModelState modelState = new ModelState() {

        @Override
        public void pageFinished() {
            // Empties any parent the web view already has so it can be added here; removeAllViews
            // clears that whole parent, not just the web view.
            ViewGroup parent = (ViewGroup) adWebView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            addView(adWebView);
        }

        @Override
        public void pageError(String code) {
            listener.error("kj",code);
        }
    };

}
