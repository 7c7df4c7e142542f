package com.bravonor.adsdk.bean;

import android.content.Intent;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.activity.AppActivity;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.Collections;
import java.util.List;

/**
 * One native ad item for the app to lay out itself: from the server (Gson, source "kj") or wrapped
 * around a partner's ad object (bd, tt). The app calls recordImpression when the item is on
 * screen and handleClick when it is clicked; both are reported through the listener the SDK set.
 */
public class NativeElementData {
    private int adId;
    private String uuid;
    private String imageUrl;
    private String iconUrl;
    private String title;
    private String desc;
    private String isDownApp;
    private String clickUrl;
    private String webUrl;
    private String adLogoUrl;
    private String brandName;
    private String appName;
    private List<String> imgList;
    private String targetPack;
    private transient Object ad;
    private transient NativeListener nativeListener;
    private transient String switch_xxl;

    public NativeElementData(int adId, String imageUrl, String iconUrl, String title, String desc, String isDownApp,
                             String clickUrl, String webUrl, String adLogoUrl, String brandName, String appName,
                             List<String> imgList, String targetPack, Object ad) {
        this.adId = adId;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.title = title;
        this.desc = desc;
        this.isDownApp = isDownApp;
        this.clickUrl = clickUrl;
        this.webUrl = webUrl;
        this.adLogoUrl = adLogoUrl;
        this.brandName = brandName;
        this.appName = appName;
        this.imgList = imgList;
        this.targetPack = targetPack;
        this.ad = ad;
    }

    public void setNativeListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public void setSwitch_xxl(String switch_xxl) {
        this.switch_xxl = switch_xxl;
    }

    /**
     * The app shows the item in view. A tt item hands the view to the TT ad, which reports the
     * show and later clicks on that view itself.
     */
    public void recordImpression(View view) {
        if (ad instanceof TTFeedAd) {
            ((TTFeedAd) ad).registerViewForInteraction(Collections.singletonList(view), new TTFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View v, TTFeedAd feedAd) {
                    nativeListener.click(switch_xxl, adId, uuid, "");
                }

                @Override
                public void onAdShow(TTFeedAd feedAd) {
                    nativeListener.show(switch_xxl, adId, uuid, "");
                }
            });
            return;
        }
        if (ad instanceof NativeResponse) {
            ((NativeResponse) ad).recordImpression(view);
        }
        nativeListener.show(switch_xxl, adId, uuid, "");
    }

    /**
     * The app's item was clicked: a kj item opens its landing page, or downloads its app; a bd item
     * passes the click to the Baidu ad; a tt item's clicks are the TT ad's own.
     */
    public void handleClick(View view) {
        if ("kj".equals(switch_xxl)) {
            if ("1".equals(isDownApp)) {
                download.down(view.getContext(), new FileInfo(adId, clickUrl, appName, 0L, 0L, targetPack));
            } else {
                Intent intent = new Intent(view.getContext(), AppActivity.class);
                intent.putExtra("bravonor_adUrl", clickUrl);
                intent.putExtra("bravonor_adTitle", title);
                view.getContext().startActivity(intent);
            }
        } else if (ad instanceof NativeResponse) {
            ((NativeResponse) ad).handleClick(view);
        } else if (ad instanceof TTFeedAd) {
            return; // the TT ad reports clicks on the view registered in recordImpression
        }
        nativeListener.click(switch_xxl, adId, uuid, "");
    }

    public int getAdId() {
        return adId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String isDownApp() {
        return isDownApp;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getAppName() {
        return appName;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getTargetPack() {
        return targetPack;
    }
}
