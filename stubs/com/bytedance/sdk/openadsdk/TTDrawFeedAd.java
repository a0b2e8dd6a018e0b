// Stand-in for the ByteDance ad SDK's TTDrawFeedAd: a plain full-screen video feed ad (image mode
// 5) with a cover image.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, int number, String source) {
        super(context, number, source, 5);
    }

    public TTImage getVideoCoverImage() {
        return getImageList().get(0);
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }
}
