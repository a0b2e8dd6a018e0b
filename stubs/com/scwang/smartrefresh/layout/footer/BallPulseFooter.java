// Replacement for SmartRefreshLayout 1.x's BallPulseFooter (not served): the footer under its 1.x
// name; SmartRefreshLayout 2.x's BallPulseFooter does the work.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

public class BallPulseFooter extends com.scwang.smart.refresh.footer.BallPulseFooter {
    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
