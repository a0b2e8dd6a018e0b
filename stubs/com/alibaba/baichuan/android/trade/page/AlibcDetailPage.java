// Stand-in for Alibaba Baichuan's AlibcDetailPage: a Taobao goods detail page, by goods id.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage {
    final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    public String getUrl() {
        return "https://item.taobao.com/item.htm?id=" + itemId;
    }
}
