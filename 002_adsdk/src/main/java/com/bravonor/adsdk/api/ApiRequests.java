/*
 * Wraps the caller's parameter string in a one-entry map under the key "params" and passes it to
 * ApiHttpClient.post with the relative path "api/" and a numeric type code. The five public
 * methods differ only in that code. Results reach the caller through the supplied ReqCallBack
 * rather than through a return value.
 */
package com.bravonor.adsdk.api;

import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.util.ApiHttpClient;

import java.util.HashMap;
import java.util.Map;

public final class ApiRequests {


    /**
     * Sends with type code 0. A null params is stored as-is, since HashMap accepts null values.
     */
    public static void postParamsType0(String params, ReqCallBack<String> callBack) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("params", params);
        ApiHttpClient.post(0, "api/", paramMap, callBack);
    }

    public static void postParamsType4(String params, ReqCallBack<String> callBack) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("params", params);
        ApiHttpClient.post(4, "api/", paramMap, callBack);
    }

    public static void postParamsType1(String params, ReqCallBack<String> callBack) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("params", params);
        ApiHttpClient.post(1, "api/", paramMap, callBack);
    }


    public static void postParamsType5(String params, ReqCallBack<String> callBack) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("params", params);
        ApiHttpClient.post(5, "api/", paramMap, callBack);
    }

    public static void postParamsType6(String params, ReqCallBack<String> callBack) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("params", params);
        ApiHttpClient.post(6, "api/", paramMap, callBack);

    }
}
