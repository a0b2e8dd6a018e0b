/*
 * Configures ItemTouchHelper gestures for a RecyclerView: whether swipe and long-press drag are
 * on, which directions each row may move in, and what happens on a move or swipe. Directions come
 * from the MovementFlagsProvider when one is set, and otherwise from the layout manager's type and
 * orientation. Moves and swipes go to the TouchActionListener and selection changes go to the
 * SelectionListener. In list and grid layouts a row fades as it is swiped. Every collaborator is a
 * public field that may be null, and each use checks it first.
 */
package app.touch.swipe;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeCallback extends ItemTouchHelper.Callback {
    
    public MovementFlagsProvider flagsProvider;
    public TouchActionListener listener;
    /**
     * Both flags start false, so neither gesture works until it is enabled.
     */
    public boolean swipeEnabled;
    public boolean longPressDragEnabled;
    
    @Nullable
    public SelectionListener selectionListener;
    
    
    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }
    
    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }
    
    public void setListener(TouchActionListener listener) {
        this.listener = listener;
    }
    
    public void setFlagsProvider(@Nullable MovementFlagsProvider flagsProvider) {
        this.flagsProvider = flagsProvider;
    }
    
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (selectionListener != null) {
            // onSelectedChanged filters out the idle state, so the listener hears idle only here,
            // once the row's interaction has ended.
            selectionListener.onSelected(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
        }
    }
    
    public void setSelectionListener(@Nullable SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
    
    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }
    
    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }
    
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (flagsProvider != null) {
            // makeMovementFlags takes the drag flags first and the swipe flags second; the
            // provider is asked for both on every call.
            return makeMovementFlags(flagsProvider.getDragFlags(recyclerView, viewHolder), flagsProvider.getSwipeFlags(recyclerView, viewHolder));
        } else {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // GridLayoutManager is tested before LinearLayoutManager because it extends it; in the
            // other order, grids would get list directions. The extension also makes the cast
            // below valid.
            if (manager instanceof GridLayoutManager) {
                final int dragFlags, swipeFlags;
                int orientation = ((LinearLayoutManager) manager).getOrientation();
                if (orientation == RecyclerView.HORIZONTAL) {
                    // Grid rows drag in all four directions and swipe across the scroll axis: a
                    // horizontal grid swipes up or down, a vertical one left or right.
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            } else if (manager instanceof LinearLayoutManager) {
                final int dragFlags, swipeFlags;
                int orientation = ((LinearLayoutManager) manager).getOrientation();
                if (orientation == RecyclerView.HORIZONTAL) {
                    // List rows drag along the scroll axis and swipe across it, so a horizontal
                    // list drags left or right and swipes up or down.
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;//拖动方向
                    swipeFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;//侧滑方向
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }
            // Any other layout manager, or none at all, gives zero flags, so rows neither drag nor
            // swipe.
            return makeMovementFlags(0, 0);
        }
    }
    
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        if (listener != null) {
            // The listener's result tells ItemTouchHelper whether the row moved; with no listener
            // the move is refused.
            return listener.onMove(source, target);
        }
        return false;
    }
    
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            // The swipe direction is dropped; the listener receives only the row.
            listener.onSwiped(viewHolder);
        }
    }
    
    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
            int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            final float alpha;
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) manager).getOrientation();
                if (orientation == RecyclerView.HORIZONTAL) {
                    // Fade grows with distance across the scroll axis: in a vertical list with
                    // rows 100 px wide, dX = -40 gives alpha 1 - 40/100 = 0.6, and a full-width
                    // swipe gives 0.
                    alpha = 1.0f - Math.abs(dY) / viewHolder.itemView.getHeight();
                } else if (orientation == RecyclerView.VERTICAL) {
                    alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
                } else {
                    alpha = 1.0f;
                }
            } else {
                alpha = 1.0f;
            }
            // Alpha is set only in the swipe state, so drawing during a drag leaves the row's
            // opacity as it is.
            viewHolder.itemView.setAlpha(alpha); //透明度
        }
        // The super call still applies the dX/dY translation that moves the row.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
    
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (selectionListener != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            selectionListener.onSelected(viewHolder, actionState);
        }
    }
}
