// Stand-in for the Baidu ad SDK (com.baidu.mobad.feeds): one native ad's data, branded "BD".
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeResponse {
    NativeResponse() {
    }

    public String getImageUrl() {
        return "http://localhost/bd/image.png";
    }

    public String getIconUrl() {
        return "http://localhost/bd/icon.png";
    }

    public String getTitle() {
        return "BD ad";
    }

    public String getDesc() {
        return "BD ad description";
    }

    public boolean isDownloadApp() {
        return false;
    }

    public String getAdLogoUrl() {
        return "http://localhost/bd/logo.png";
    }

    public String getBrandName() {
        return "BD";
    }

    public List<String> getMultiPicUrls() {
        return new ArrayList<String>();
    }

    /** The network's own impression count; the stand-in records nothing. */
    public void recordImpression(View view) {
    }

    /** The network's own click handling; the stand-in does nothing. */
    public void handleClick(View view) {
    }
}
