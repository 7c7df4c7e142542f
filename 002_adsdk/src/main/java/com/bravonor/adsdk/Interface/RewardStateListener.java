package com.bravonor.adsdk.Interface;

/*
 * 激励视频状态监听
 * */
public interface RewardStateListener {

    /*
     * 广告加载成功后回调
     * */
    void readyShow(boolean ready,Object load,String source);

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
