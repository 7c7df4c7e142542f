// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): a feed ad with placeholder
// texts, images and icon (either may be missing, see TTAdSdk.setBareFeedAds). Registering views
// fires onAdShow; a click on a registered view fires onAdClicked.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.Collections;
import java.util.List;

public class TTFeedAd {
    private final boolean withImages;
    private final boolean withIcon;

    TTFeedAd(boolean withImages, boolean withIcon) {
        this.withImages = withImages;
        this.withIcon = withIcon;
    }

    public List<TTImage> getImageList() {
        return withImages ? Collections.singletonList(new TTImage("stub://tt/image.png")) : Collections.<TTImage>emptyList();
    }

    public TTImage getIcon() {
        return withIcon ? new TTImage("stub://tt/icon.png") : null;
    }

    public String getTitle() {
        return "TT ad";
    }

    public String getDescription() {
        return "TT stand-in ad";
    }

    public String getSource() {
        return "TT";
    }

    public void registerViewForInteraction(List<View> clickViews, final AdInteractionListener listener) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTFeedAd.this);
                }
            });
        }
        listener.onAdShow(this);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTFeedAd ad);

        void onAdShow(TTFeedAd ad);
    }
}
