// Stand-in for the Baidu ad SDK (com.baidu.mobads): a native H5 ad, a red "BD" block.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.RequestParameters;

/**
 * makeRequest answers on the main looper: onAdFail with the AdView.setFailure message, else the
 * "BD" block and onAdDataLoaded. onAdShow fires once loaded and attached to a window; a click on
 * this view fires onAdClick.
 */
public class BaiduNativeH5AdView extends FrameLayout {
    private BaiduNativeH5EventListner listener;
    private boolean loaded;

    BaiduNativeH5AdView(Context context) {
        super(context);
    }

    public void setEventListener(BaiduNativeH5EventListner listener) {
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdView.failure() != null) {
                    listener.onAdFail(AdView.failure());
                    return;
                }
                TextView ad = AdView.plainAd(getContext());
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
                loaded = true;
                listener.onAdDataLoaded();
                if (isAttachedToWindow()) {
                    listener.onAdShow();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            listener.onAdShow();
        }
    }

    public interface BaiduNativeH5EventListner {
        void onAdClick();

        void onAdDataLoaded();

        void onAdShow();

        void onAdFail(String reason);
    }
}
