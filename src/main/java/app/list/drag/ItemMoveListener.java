/*
 * Implemented by adapters to receive the from and to positions of each accepted drag move.
 */
package app.list.drag;

public interface ItemMoveListener {

    void onItemMoved(int from, int to);
}
