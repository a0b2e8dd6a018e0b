/*
 * Shows text with a badge drawn on top, using a badge helper from the BGABadgeView library. Every
 * constructor chains to the three-argument one, which builds the helper with the badge at the
 * right top. Drawing and touch input both pass through the helper.
 */
package com.zx.zhuanqian.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import cn.bingoogolapple.badgeview.BGABadgeViewHelper;
import cn.bingoogolapple.badgeview.BGABadgeable;
import cn.bingoogolapple.badgeview.BGADragDismissDelegate;

/**
 * TextView that draws a badge in its top right corner; drawing and touch handling are delegated to {@link c}.
 */
public class BadgeTextView extends AppCompatTextView implements BGABadgeable {

    public BGABadgeViewHelper badgeFactory;

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        badgeFactory = new BGABadgeViewHelper(this, context, attrs, BGABadgeViewHelper.BadgeGravity.RightTop);
    }

    @Override
    public boolean callSuperOnTouchEvent(MotionEvent event) {
        // Since onTouchEvent is routed to the helper, this is the helper's only way to reach the
        // plain TextView touch handling.
        return super.onTouchEvent(event);
    }

    public BGABadgeViewHelper getBadgeFactory() {
        return badgeFactory;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn first so the badge painted afterwards sits on top of it.
        super.onDraw(canvas);
        badgeFactory.drawBadge(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return badgeFactory.onTouchEvent(event);
    }

    public void setDragDismissDelegage(BGADragDismissDelegate dragDismissDelegage) {
        badgeFactory.setDragDismissDelegage(dragDismissDelegage);
    }
}
