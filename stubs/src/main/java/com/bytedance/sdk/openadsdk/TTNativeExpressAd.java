// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): a template ad. render() answers
// onRenderSuccess on the main looper; the view's attach (or showInteractionExpressAd) fires onAdShow
// once, a click on the view fires onAdClicked, and dismissing the interstitial dialog fires
// onAdDismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class TTNativeExpressAd {
    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private boolean shown;

    TTNativeExpressAd(Context context, float width, float height) {
        this.width = width;
        this.height = height;
        view = new StubAdView(context, new Runnable() {
            @Override
            public void run() {
                shown();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, 0);
                }
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Rendering never fails here: onRenderSuccess always follows, with the size set on the slot,
     * whereas the SDK can report onRenderFail.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, width, height);
                }
            }
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
        dialog.show();
        shown();
    }

    /**
     * Always one fixed reason, not a list of the ad's own reasons.
     */
    public List<FilterWord> getFilterWords() {
        return Collections.singletonList(new FilterWord("1", "not interested"));
    }

    public void setDislikeDialog(Dialog dialog) {
    }

    /**
     * Empty here, so the callback is never run; the SDK calls it when the user picks a dislike
     * reason or cancels.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    private void shown() {
        if (!shown && listener != null) {
            shown = true;
            listener.onAdShow(view, 0);
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
