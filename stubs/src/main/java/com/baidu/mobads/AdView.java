// Stand-in for the Baidu ad SDK (com.baidu.mobads): a banner that fills itself with a red "BD"
// block, and the test hook that makes every Baidu load fail.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Loads at construction and answers on the main looper: onAdFailed with the setFailure message,
 * else the "BD" block and onAdReady. onAdShow fires once loaded and attached to a window; a click on
 * this view fires onAdClick.
 */
public class AdView extends FrameLayout {
    private static int failureCode;
    private static String failureMsg;
    private AdViewListener listener;
    private boolean loaded;

    public AdView(Context context, String adPlaceId) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failureMsg != null) {
                    listener.onAdFailed(failureMsg);
                    return;
                }
                TextView ad = plainAd(getContext());
                addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick(new JSONObject());
                    }
                });
                loaded = true;
                listener.onAdReady(AdView.this);
                if (isAttachedToWindow()) {
                    listener.onAdShow(new JSONObject());
                }
            }
        });
    }

    public static void setAppSid(Context context, String appSid) {
    }

    /** Test hook: every later Baidu load fails with this code and message; msg null makes loads succeed again. */
    public static void setFailure(int code, String msg) {
        failureCode = code;
        failureMsg = msg;
    }

    /** The message set by setFailure, or null; read by the other stand-in classes. */
    public static String failure() {
        return failureMsg;
    }

    /** The code set by setFailure; read by the other stand-in classes. */
    public static int failureCode() {
        return failureCode;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            listener.onAdShow(new JSONObject());
        }
    }

    /** The plain ad every Baidu load shows: a red "BD" view. */
    static TextView plainAd(Context context) {
        TextView ad = new TextView(context);
        ad.setText("BD");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.RED);
        return ad;
    }

    /**
     * A full-size red "BD" ad for an interstitial or a splash: a click runs onClick, and a splash's ad
     * then leaves its container; an interstitial's ad has a "Close" that removes it. Leaving its
     * window (closing) runs onClose.
     */
    static View closableAd(Context context, final boolean splash, final Runnable onClick, final Runnable onClose) {
        final FrameLayout ad = new FrameLayout(context);
        ad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Runnable remove = new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
        };
        TextView body = plainAd(context);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
                if (splash) {
                    remove.run();
                }
            }
        });
        ad.addView(body);
        if (!splash) {
            TextView close = new TextView(context);
            close.setText("Close");
            close.setTextColor(Color.WHITE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove.run();
                }
            });
            ad.addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        ad.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onClose.run();
            }
        });
        return ad;
    }
}
