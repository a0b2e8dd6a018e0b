// Stand-in for the Tencent ad SDK's (GDT) SplashAD: made, it shows a plain splash page in the
// container at once (no network) and counts five seconds down through onADTick, then
// onADDismissed; a tap on the skip view dismisses it early, a tap on the page gives onADClicked.
// Without a position id it answers onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MILLIS = 5000;
    private static final long TICK_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;
    private long remaining = SHOW_MILLIS;
    private boolean dismissed;

    public SplashAD(Activity activity, ViewGroup container, View skip, String appId, String positionId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        handler.post(() -> {
            if (positionId == null || positionId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "no position id"));
                return;
            }
            FrameLayout page = new FrameLayout(activity);
            page.setBackgroundColor(Color.rgb(0x2e, 0x9e, 0x5b));
            TextView title = new TextView(activity);
            title.setText("广告");
            title.setTextColor(Color.WHITE);
            title.setTextSize(24f);
            page.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            page.setOnClickListener(v -> listener.onADClicked());
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (skip != null) {
                skip.setOnClickListener(v -> dismiss());
            }
            listener.onADPresent();
            listener.onADExposure();
            tick();
        });
    }

    private void tick() {
        if (dismissed) {
            return;
        }
        if (remaining <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(remaining);
        remaining -= TICK_MILLIS;
        handler.postDelayed(this::tick, TICK_MILLIS);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
