// Stand-in for the Tencent ad SDK's (GDT) NativeADDataRef, the self-rendered ad data; the app only
// names its class, and the stand-in never makes one.
package com.qq.e.ads.nativ;

public interface NativeADDataRef {
}
