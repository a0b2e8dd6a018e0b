// Stand-in for the ByteDance ad SDK's TTNativeAd: a plain local ad (title, description, a solid
// placeholder image, an ad view with the title). Clicks on the registered views and the first
// showing of the container reach the listener, as with the real SDK. Also builds the plain views
// and the full-screen page the stand-in's other ads use.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {
    /** A solid blue 16x9 PNG: Glide reads data URLs, so the image shows without a network. */
    static final String PLACEHOLDER_IMAGE =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAFElEQVR42mOwrr1BEmIY1TAoNAAAgTjhAaXLW6QAAAAASUVORK5CYII=";
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String title;
    private final String description;
    private final String source;
    private final int imageMode;
    private final List<TTImage> imageList = new ArrayList<>();
    private View adView;

    TTNativeAd(Context context, int number, String source, int imageMode) {
        this.context = context;
        this.title = "广告 " + number;
        this.description = "广告 " + number + " · " + source;
        this.source = source;
        this.imageMode = imageMode;
        int images = imageMode == 4 ? 3 : 1;
        for (int i = 0; i < images; i++) {
            imageList.add(new TTImage(16, 9, PLACEHOLDER_IMAGE));
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return source;
    }

    public String getButtonText() {
        return "查看详情";
    }

    /** 3 one big image, 4 three small images, 5 video. */
    public int getImageMode() {
        return imageMode;
    }

    public List<TTImage> getImageList() {
        return imageList;
    }

    public View getAdView() {
        if (adView == null) {
            adView = plainView(context, title, 180);
        }
        return adView;
    }

    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(clickView);
        registerViewForInteraction(container, clickViews, null, listener);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                if (v != null) {
                    v.setOnClickListener(view -> listener.onAdClicked(view, this));
                }
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                if (v != null) {
                    v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
                }
            }
        }
        if (container != null) {
            // runs once the container is attached, i.e. when the ad is on screen
            container.post(() -> listener.onAdShow(this));
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    /** A solid panel with the title in the middle, at least minHeightDp high. */
    static FrameLayout plainView(Context context, String title, int minHeightDp) {
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.rgb(0x3b, 0x7d, 0xd8));
        layout.setMinimumHeight((int) (minHeightDp * context.getResources().getDisplayMetrics().density));
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18f);
        layout.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    /**
     * The full-screen page of a video ad: the title and a close button. onShow runs when it shows,
     * onClose when the user closes it.
     */
    static void showFullScreen(Activity activity, String title, Runnable onShow, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout layout = plainView(activity, title, 0);
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setOnShowListener(d -> onShow.run());
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
    }
}
