package app.touch.swipe;

import androidx.recyclerview.widget.RecyclerView;

public interface TouchActionListener {
    
    /**
     * Called when a dragged ViewHolder is moved over another ViewHolder.
     *
     * @param source Dragged ViewHolder
     * @param target ViewHolder under the dragged one
     */
    boolean onMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);
    
    
    /**
     * Called once an item is swiped away; the direction is not passed.
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder);
}
