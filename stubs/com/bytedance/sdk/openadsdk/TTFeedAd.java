// Stand-in for the ByteDance ad SDK's TTFeedAd: a plain feed ad (see TTNativeAd). A video ad
// (image mode 5) reports loading and the start of play to its VideoAdListener once its view shows.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(Context context, int number, String source, int imageMode) {
        super(context, number, source, imageMode);
    }

    public void setVideoAdListener(VideoAdListener listener) {
        if (listener == null || getImageMode() != 5) {
            return;
        }
        getAdView().post(() -> {
            listener.onVideoLoad(this);
            listener.onVideoAdStartPlay(this);
        });
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
