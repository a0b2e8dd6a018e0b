// Replacement for SmartRefreshLayout 1.x's ClassicsFooter (not served): the footer under its 1.x
// name; SmartRefreshLayout 2.x's ClassicsFooter does the work.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter {
    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
