/*
 * Wraps SwipeRefreshLayout so that a mainly horizontal drag is left to the child views instead of
 * starting a pull to refresh. The down position is recorded, each move is compared against it, and
 * a flag records once a horizontal drag has been detected. The flag is cleared on the next down,
 * up or cancel.
 */
package com.zx.zhuanqian.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 横向滑动时不拦截事件，避免与嵌套的横向滑动控件产生手势冲突
 */
public class SwipeRefreshLayoutCompat extends SwipeRefreshLayout {

    /**
     * 按下时的y坐标
     */
    public float downY;

    /**
     * 按下时的x坐标
     */
    public float downX;

    /**
     * 当移动了距离大于了touchSlop，
     * 我们就认为是“正在滑动”。
     */
    public int touchSlop = 50;

    /**
     * Once true, every later move in the same gesture returns false without consulting
     * SwipeRefreshLayout.
     */
    public boolean intercepted;

    public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is compared directly, not getActionMasked. Secondary pointer events therefore
        // match none of these cases and go straight to the parent logic.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //正在滑动中的标志已置位，不再重复判断。
                if (intercepted) {
                    return false;
                }
                float moveY = ev.getY();
                float moveX = ev.getX();
                float diffX = Math.abs(moveX - downX);
                float diffY = Math.abs(moveY - downY);
                // Example: a down at (100, 100) and a move to (160, 120) give diffX 60 and diffY
                // 20. That exceeds the 50-pixel slop and is wider than tall, so the gesture is
                // handed to the child. A move to (105, 200) gives diffX 5 and falls through to the
                // normal refresh check.
                if (diffX > touchSlop && diffX > diffY) {
                    //认为是正在滑动中了，将标志位设置为true
                    intercepted = true;
                    return false;//横向滑动时不拦截事件
                }
                break;
            case MotionEvent.ACTION_DOWN:
                //ACTION_DOWN时要取出downY,初始化标志位。
                downY = ev.getY();
                downX = ev.getX();
                intercepted = false;
                break;
            case MotionEvent.ACTION_UP:
                intercepted = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                intercepted = false;
                break;
        }

        // Down, up, cancel and any move that is not clearly horizontal still go through
        // SwipeRefreshLayout's own intercept logic.
        return super.onInterceptTouchEvent(ev);
    }
}
