// Replacement for com.liji's CircleImageView (not served): a round image view; de.hdodenhof's
// CircleImageView does the work.
package com.liji.circleimageview;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
