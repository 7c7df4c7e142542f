package com.bravonor.adsdk.bean;

import java.util.List;

/**
 * The server's answer to an xxl (native) ad request (Gson).
 */
public class NativeData {
    private String code;
    private String msg;
    private List<NativeElementData> beanList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<NativeElementData> getBeanList() {
        return beanList;
    }
}
