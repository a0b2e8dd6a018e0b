// Stand-in for the ByteDance ad SDK's resource class: the SDK's video detail layout, which the app
// names but never inflates, points at a framework layout.
package com.bytedance.sdk.openadsdk;

public final class R {
    public static final class layout {
        public static final int tt_video_detail_layout = android.R.layout.simple_list_item_1;
    }
}
