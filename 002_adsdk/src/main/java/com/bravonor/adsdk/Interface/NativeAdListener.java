package com.bravonor.adsdk.Interface;

import com.bravonor.adsdk.bean.NativeElementData;

import java.util.List;

/**
 * What an app implements for a BravonorNativeAd: the loaded items, or the error text.
 */
public interface NativeAdListener {

    void reqSuccess(List<NativeElementData> list);

    void reqError(String error);
}
