package com.bravonor.adsdk.bean;

import android.view.View;

import com.bravonor.adsdk.Interface.NativeListener;

/**
 * One ready-made native ad view for the app to place. Partner views report their own shows and
 * clicks; a kj view (BravonorNativeModelView) reports its clicks, and its show through
 * recordImpression, which the app calls once the view is on screen.
 */
public class NativeModelData {
    private View view;
    private String switchAd;
    private NativeElementData nativeResponse;
    private NativeListener nativeListener;

    public NativeModelData(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setSwitchAd(String switchAd) {
        this.switchAd = switchAd;
    }

    public void setNativeResponse(NativeElementData nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public void setNativeListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    /** Reports the show of a kj view; partner views have reported theirs already. */
    public void recordImpression() {
        if (nativeListener != null) {
            nativeListener.show(switchAd, nativeResponse.getAdId(), nativeResponse.getUuid(), "");
        }
    }
}
