package com.bravonor.adsdk.api.Interface;

/**
 * The answer to one server request, told apart by the request code it was sent with.
 */
public interface ReqCallBack<T> {

    void onReqSuccess(int reqCode, T result);

    void onReqFailed(int reqCode, String errorMsg);
}
