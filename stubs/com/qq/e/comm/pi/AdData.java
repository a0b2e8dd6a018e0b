// Stand-in for the Tencent ad SDK's (GDT) AdData: what an express ad view shows.
package com.qq.e.comm.pi;

public class AdData {
    /** An image ad; 2 would be a video ad. */
    public static final int PATTERN_IMAGE = 1;

    private final String title;
    private final String desc;

    public AdData(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }
}
