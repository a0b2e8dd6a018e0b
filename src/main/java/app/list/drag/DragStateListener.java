/*
 * Implemented by view holders to hear when DragItemCallback starts and ends their drag.
 */
package app.list.drag;

public interface DragStateListener {

    void onDragFinished();

    void onDragStarted();
}
