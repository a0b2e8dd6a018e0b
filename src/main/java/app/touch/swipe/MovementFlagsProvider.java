/*
 * Lets callers supply per-row drag and swipe direction flags that replace SwipeCallback's
 * layout-based defaults.
 */
package app.touch.swipe;

import androidx.recyclerview.widget.RecyclerView;

public interface MovementFlagsProvider {
    
    int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
    
    int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
