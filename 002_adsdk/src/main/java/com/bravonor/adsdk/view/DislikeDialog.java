/*
 * Builds a plain vertical list of text rows, one per FilterWord in the given order, as the
 * dialog's whole content; a tap on a row passes that row's word to the registered listener and
 * then dismisses the dialog. The listener may be set before or after construction, because each
 * row reads the field only when it is tapped.
 */
package com.bravonor.adsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.List;

/**
 * The dislike reasons of a TT template ad, one row each. Picking one tells the listener and
 * closes the dialog.
 */
public class DislikeDialog extends Dialog {

    private OnDislikeItemClick onDislikeItemClick;

    public DislikeDialog(Context context, List<FilterWord> words) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp turned into px by the screen density, e.g. 16 × 2.0 = 32 px of padding on each
        // side of a row.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        for (final FilterWord word : words) {
            TextView row = new TextView(context);
            row.setText(word.getName());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap still closes the dialog.
                    if (onDislikeItemClick != null) {
                        onDislikeItemClick.onItemClick(word);
                    }
                    dismiss();
                }
            });
            list.addView(row);
        }
        setContentView(list);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.onDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
