/*
 * Puts a CompatItemTouchHelper around a SwipeCallback and exposes the callback's settings
 * directly, with each setter only forwarding to it. The no-argument constructor creates a fresh
 * callback.
 */
package app.touch.swipe;

import androidx.recyclerview.widget.CompatItemTouchHelper;

public class SwipeTouchHelper extends CompatItemTouchHelper {
    
    public SwipeCallback callback;
    
    public SwipeTouchHelper() {
        this(new SwipeCallback());
    }
    
    public SwipeTouchHelper(SwipeCallback callback) {
        super(callback);
        // The cast assumes getCallback() returns the SwipeCallback that was passed to super.
        this.callback = (SwipeCallback) getCallback();
    }
    
    public void setSwipeEnabled(boolean enabled) {
        callback.setSwipeEnabled(enabled);
    }
    
    public void setLongPressDragEnabled(boolean enabled) {
        callback.setLongPressDragEnabled(enabled);
    }
    
    public void setListener(TouchActionListener listener) {
        callback.setListener(listener);
    }
    
    public void setFlagsProvider(MovementFlagsProvider flagsProvider) {
        callback.setFlagsProvider(flagsProvider);
    }
    
    public void setSelectionListener(SelectionListener selectionListener) {
        callback.setSelectionListener(selectionListener);
    }
}
