package com.bravonor.adsdk.Interface;

/*
 * 广告状态监听接口
 * */
public interface AdStateListener {

    /*
     * 广告展示回调
     * */
    void show(String ad_key);

    /*
     * 广告点击回调
     * */
    void click(String ad_key);

    /*
     * 广告加载错误回调
     * */
    void error(String source,String error,String fallback_code);
}
