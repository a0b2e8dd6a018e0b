// Stand-in for the ByteDance (Pangle) ad SDK's entry point, com.bytedance.sdk.openadsdk.TTAdSdk.
// No network: the manager it hands back answers every load with plain local ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig config) {
        return new TTAdManager(context.getApplicationContext(), config);
    }
}
