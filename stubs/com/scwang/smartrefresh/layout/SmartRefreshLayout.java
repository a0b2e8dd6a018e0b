// Replacement for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.SmartRefreshLayout (not
// served): the layout under its 1.x name; SmartRefreshLayout 2.x does the work.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
