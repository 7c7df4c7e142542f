package com.bravonor.adsdk.bean;

import java.util.List;

/**
 * The server's answer to a banner, splash or inScreen ad request (Gson).
 */
public class AdData {
    private String code;
    private String msg;
    private List<AdResponse> beanList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AdResponse> getBeanList() {
        return beanList;
    }
}
