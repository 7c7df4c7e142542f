// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): dislike callbacks. The
// stand-in never calls them.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
