// Stand-in for Alibaba Baichuan's AlibcTradeResult: a finished trade page.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
