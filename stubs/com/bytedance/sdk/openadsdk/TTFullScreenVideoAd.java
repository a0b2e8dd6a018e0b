// Stand-in for the ByteDance ad SDK's TTFullScreenVideoAd: showing it opens a plain full-screen
// page (no video). The listener gets onAdShow and onVideoComplete when it shows, onAdClose when the
// user closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private final String title;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(String title) {
        this.title = title;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        TTNativeAd.showFullScreen(activity, title, () -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onVideoComplete();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
