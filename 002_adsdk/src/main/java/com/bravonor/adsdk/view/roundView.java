/*
 * A 48 dp circular, semi-transparent dark TextView with small white centred text, pinned to the
 * top right corner of a RelativeLayout parent; it only sets its own look and place, and its text
 * is left to whoever holds it.
 */
package com.bravonor.adsdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The splash's round skip button, top right of its RelativeLayout. AdTrackUtils writes the
 * countdown into its text.
 */
public class roundView extends TextView {

    public roundView(Activity activity) {
        super(activity);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, activity.getResources().getDisplayMetrics());
        // The margin is a third of the side, e.g. 48 dp at density 2.0 gives a 96 px circle 32 px
        // from the top and right edges.
        int margin = size / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0x88000000);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
    }
}
