// Replacement for SmartRefreshLayout 1.x's MaterialHeader (not served): the header under its 1.x
// name; SmartRefreshLayout 2.x's MaterialHeader does the work.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

public class MaterialHeader extends com.scwang.smart.refresh.header.MaterialHeader {
    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
