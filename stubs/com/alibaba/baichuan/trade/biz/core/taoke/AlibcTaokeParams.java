// Stand-in for Alibaba Baichuan's AlibcTaokeParams: the affiliate (taoke) ids of a trade.
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
    private String pid;
    private Map<String, String> extraParams;

    /**
     * unionId and subPid are dropped here, while Baichuan's class keeps them.
     */
    public AlibcTaokeParams(String pid, String unionId, String subPid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }
}
