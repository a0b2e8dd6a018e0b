// Stand-in for Alibaba Baichuan's AlibcLogin (Taobao sign-in): no Taobao account; showLogin signs
// in at once and answers onSuccess on the main thread; the sign-in lasts while the process runs.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

public final class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private volatile boolean login;

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    public void showLogin(AlibcLoginCallback callback) {
        login = true;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(0, "", ""));
    }
}
