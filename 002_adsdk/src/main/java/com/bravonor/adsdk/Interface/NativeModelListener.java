package com.bravonor.adsdk.Interface;

import com.bravonor.adsdk.bean.NativeModelData;

import java.util.List;

/**
 * What an app implements for a BravonorNativeModelAd: the ready-made views, or the error text.
 */
public interface NativeModelListener {

    void reqSuccess(List<NativeModelData> list);

    void reqError(String error);
}
