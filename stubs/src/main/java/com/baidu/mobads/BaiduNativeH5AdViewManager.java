// Stand-in for the Baidu ad SDK (com.baidu.mobads): hands out native H5 ad views.
package com.baidu.mobads;

import android.content.Context;

public class BaiduNativeH5AdViewManager {
    private static final BaiduNativeH5AdViewManager INSTANCE = new BaiduNativeH5AdViewManager();

    public static BaiduNativeH5AdViewManager getInstance() {
        return INSTANCE;
    }

    public BaiduNativeH5AdView getBaiduNativeH5AdView(Context context, BaiduNativeAdPlacement placement, int backgroundResId) {
        return new BaiduNativeH5AdView(context);
    }
}
