// Stand-in for ShareSDK's entry point: hands out the stand-in platforms by name and keeps each
// platform's developer info (app id and secret).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, HashMap<String, Object>> DEV_INFO = new HashMap<>();

    private ShareSDK() {
    }

    public static synchronized void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        DEV_INFO.put(platform, info);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null) {
            p = WechatMoments.NAME.equals(name) ? new WechatMoments() : Wechat.NAME.equals(name) ? new Wechat() : new Platform(name);
            PLATFORMS.put(name, p);
        }
        return p;
    }
}
