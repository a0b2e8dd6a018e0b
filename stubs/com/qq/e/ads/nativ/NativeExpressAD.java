// Stand-in for the Tencent ad SDK's (GDT) NativeExpressAD: loadAD answers on the main thread, with
// no network, with as many plain ad views as asked (each with its own title), or with onNoAD when
// no position id is given.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class NativeExpressAD {
    private static final int ERROR_NO_POSITION = 4001;
    private static final int DEFAULT_HEIGHT_DP = 120;
    private static final AtomicInteger NUMBER = new AtomicInteger();

    private final Context context;
    private final ADSize size;
    private final String positionId;
    private final NativeExpressADListener listener;

    /**
     * appId is dropped here; the GDT SDK uses it to identify the app.
     */
    public NativeExpressAD(Context context, ADSize size, String appId, String positionId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.positionId = positionId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (positionId == null || positionId.isEmpty()) {
                listener.onNoAD(new AdError(ERROR_NO_POSITION, "no position id"));
                return;
            }
            // Non-positive heights such as AUTO_HEIGHT (-2) give 120 dp, not a height fitted to
            // the ad.
            int height = size.height > 0 ? size.height : DEFAULT_HEIGHT_DP;
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) {
                int n = NUMBER.incrementAndGet();
                views.add(new NativeExpressADView(context, new AdData("广告 " + n, "广告 " + n + " · 优量汇"), height, listener));
            }
            listener.onADLoaded(views);
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onADClicked(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);
    }
}
