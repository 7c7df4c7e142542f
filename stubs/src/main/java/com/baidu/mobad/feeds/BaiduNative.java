// Stand-in for the Baidu ad SDK (com.baidu.mobad.feeds): native ad requests.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * makeRequest answers on the main looper: onNativeFail with the NativeErrorCode whose ordinal is
 * the AdView.setFailure code, else onNativeLoad with one NativeResponse.
 */
public class BaiduNative {
    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdView.failure() != null) {
                    NativeErrorCode[] codes = NativeErrorCode.values();
                    int code = AdView.failureCode();
                    listener.onNativeFail(code >= 0 && code < codes.length ? codes[code] : NativeErrorCode.LOAD_AD_FAILED);
                    return;
                }
                List<NativeResponse> ads = new ArrayList<NativeResponse>();
                ads.add(new NativeResponse());
                listener.onNativeLoad(ads);
            }
        });
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
