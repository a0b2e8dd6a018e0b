package app.touch.swipe;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView中的item状态发生了改变的时候调用的回调。
 * <p>
 * 主要要区分不同的状态。
 * <p>
 * 包括了：
 * <p>
 * ACTION_STATE_IDLE   0:静止状态
 * ACTION_STATE_DRAG   2:被拖动状态
 * ACTION_STATE_SWIPE  1:被滑动状态
 * <p>
 * 需要注意：在拖动或者滑动结束（moved或者swiped）后，也会回调一次的。
 */
public interface SelectionListener {
    
    /**
     * IDLE arrives only from clearView, never from onSelectedChanged.
     */
    void onSelected(RecyclerView.ViewHolder viewHolder, int actionState);
}
