// Replacement for SmartRefreshLayout 1.x's ClassicsHeader (not served): the header under its 1.x
// name; SmartRefreshLayout 2.x's ClassicsHeader does the work.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {
    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
