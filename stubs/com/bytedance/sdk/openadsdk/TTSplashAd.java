// Stand-in for the ByteDance ad SDK's TTSplashAd: a plain splash page (title and a skip button).
// Once it shows, the listener gets onAdShow; a tap on skip gives onAdSkip, a tap elsewhere
// onAdClicked; after five seconds without a skip, onAdTimeOver.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    private static final long SHOW_MILLIS = 5000;
    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final FrameLayout splashView;
    private final TextView skip;
    private AdInteractionListener listener;
    private boolean finished;

    TTSplashAd(Context context, String title) {
        splashView = TTNativeAd.plainView(context, title, 0);
        skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(32, 32, 32, 32);
        splashView.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener l) {
        listener = l;
        // Each tap reports onAdClicked with type 2 but opens nothing, where the ByteDance SDK
        // opens the ad's landing page.
        splashView.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_TYPE_BROWSER));
        skip.setOnClickListener(v -> {
            if (finish()) {
                listener.onAdSkip();
            }
        });
        splashView.post(() -> {
            listener.onAdShow(splashView, INTERACTION_TYPE_BROWSER);
            splashView.postDelayed(() -> {
                if (finish()) {
                    listener.onAdTimeOver();
                }
            }, SHOW_MILLIS);
        });
    }

    private boolean finish() {
        if (finished) {
            return false;
        }
        finished = true;
        return true;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
