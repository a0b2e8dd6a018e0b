// Stand-in for the ByteDance ad SDK's TTAdNative: every load answers on the main thread, with no
// network, through the listener calls the real SDK makes. A request without a code id gets
// onError. Feed ads come as many as the slot asks, each with its own title; their image mode
// follows the accepted image size: taller than wide gives three small images (4), at least twice
// as wide as high a video (5), else one big image (3).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TTAdNative {
    private static final int ERROR_NO_CODE_ID = 40004;
    private static final AtomicInteger NUMBER = new AtomicInteger();

    private final Context context;
    private final String source;

    TTAdNative(Context context, TTAdConfig config) {
        this.context = context;
        String name = config != null ? config.getAppName() : null;
        this.source = name != null && !name.isEmpty() ? name : "穿山甲";
    }

    private static boolean noCode(AdSlot slot) {
        return slot == null || slot.codeId == null || slot.codeId.isEmpty();
    }

    private static int imageMode(AdSlot slot) {
        if (slot.imageWidth < slot.imageHeight) {
            return 4;
        }
        return slot.imageWidth >= 2 * slot.imageHeight ? 5 : 3;
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        TTNativeAd.MAIN.post(() -> {
            if (noCode(slot)) {
                listener.onError(ERROR_NO_CODE_ID, "no code id");
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTFeedAd(context, NUMBER.incrementAndGet(), source, imageMode(slot)));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        TTNativeAd.MAIN.post(() -> {
            if (noCode(slot)) {
                listener.onError(ERROR_NO_CODE_ID, "no code id");
                return;
            }
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTDrawFeedAd(context, NUMBER.incrementAndGet(), source));
            }
            listener.onDrawFeedAdLoad(ads);
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        TTNativeAd.MAIN.post(() -> {
            if (noCode(slot)) {
                listener.onError(ERROR_NO_CODE_ID, "no code id");
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(context, "广告 " + NUMBER.incrementAndGet()));
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        TTNativeAd.MAIN.post(() -> {
            if (noCode(slot)) {
                listener.onError(ERROR_NO_CODE_ID, "no code id");
                return;
            }
            // Loaded and cached come back to back in one main-thread task with nothing fetched,
            // while the real SDK reports cached only after the video is downloaded.
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd("广告 " + NUMBER.incrementAndGet()));
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        TTNativeAd.MAIN.post(() -> {
            if (noCode(slot)) {
                listener.onError(ERROR_NO_CODE_ID, "no code id");
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd("广告 " + NUMBER.incrementAndGet(),
                    slot.rewardAmount, slot.rewardName));
            listener.onRewardVideoCached();
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
