// Small replacement for SwipeRecyclerView 1.x's CompatItemTouchHelper (not served; the served 1.3.x
// "x" artifact dropped it): an ItemTouchHelper that hands out its callback. It sits in
// ItemTouchHelper's package to read the package-private field.
package androidx.recyclerview.widget;

public class CompatItemTouchHelper extends ItemTouchHelper {

    public CompatItemTouchHelper(Callback callback) {
        super(callback);
    }

    public Callback getCallback() {
        return mCallback;
    }
}
