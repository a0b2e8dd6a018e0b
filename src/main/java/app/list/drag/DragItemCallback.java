/*
 * Drives drag-only reordering for ItemTouchHelper: items move in four directions in grid layouts
 * and only up or down otherwise. Swiping is off, and a long press does not start a drag, so a drag
 * begins only when code asks ItemTouchHelper to start one. Accepted moves go to the adapter if it
 * implements ItemMoveListener. View holders that implement DragStateListener hear when their drag
 * begins and ends.
 */
package app.list.drag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DragItemCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        int dragFlags;
        // A zero value here, together with isItemViewSwipeEnabled returning false, means onSwiped
        // is never reached.
        int swipeFlags = 0;

        if (layoutManager instanceof GridLayoutManager ||
                layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {

        if (source.getItemViewType() != target.getItemViewType()                ///判断ViewHolder是否为同一类型
                // 位置1的条目被固定，不作为交换目标
                || target.getAdapterPosition() == 1) {

            return false;
        }
        // This returns true even when the adapter is not an ItemMoveListener, and in that case the
        // move is reported nowhere.
        if (recyclerView.getAdapter() instanceof ItemMoveListener) {
            ((ItemMoveListener) recyclerView.getAdapter()).onItemMoved(
                    source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, final int actionState) {
        // Since swipes are off, any non-idle state here is a drag, and the holder is told before
        // the base class handles the selection.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE &&
                viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onDragStarted();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper calls this when the interaction on the holder ends, which pairs
        // onDragFinished with the earlier onDragStarted.
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onDragFinished();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
