// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): the plain view of an ad, a
// coloured box reading "TT" that counts as shown once it is attached to a window.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

class StubAdView extends TextView {
    private final Runnable onShow;

    StubAdView(Context context, Runnable onShow) {
        super(context);
        this.onShow = onShow;
        setText("TT");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF2D6CDF);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onShow.run();
    }
}
