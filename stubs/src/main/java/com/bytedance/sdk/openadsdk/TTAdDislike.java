/* Stand-in for the ByteDance (Pangle) ad SDK: no ad service here, so every ad request ends in onError and no ad is ever filled. */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);
        void onCancel();
    }
}
