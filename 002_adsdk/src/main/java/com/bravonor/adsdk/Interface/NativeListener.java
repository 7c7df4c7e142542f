/*
 * Native ad show, click and error events; TtNativeModelAd sends backgroundType 0, a derived source
 * string as switch_xxl and an empty title.
 */
package com.bravonor.adsdk.Interface;

public interface NativeListener {

    /*
     * 广告展示回调
     * */
    void show(String ad_key,int backgroundType,String switch_xxl,String title);

    /*
     * 广告点击回调
     * */
    void click(String ad_key,int backgroundType,String switch_xxl,String title);

    /*
     * 广告加载错误回调
     * */
    void error(String source,String error);

}
