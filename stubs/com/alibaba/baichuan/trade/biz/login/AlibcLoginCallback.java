// Stand-in for Alibaba Baichuan's AlibcLoginCallback: the answer to a Taobao sign-in.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String data, String extra);

    void onFailure(int code, String msg);
}
