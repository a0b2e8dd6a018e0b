package app.fragment;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.factory.BaseItemAdapter;
import app.factory.Item;
import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Extends LifecycleOwner and ViewModelStoreOwner so implementers can observe LiveData and obtain
 * ViewModels themselves. Written in Java so that callers may read its getters as properties
 * (fragment.adapter) or call them (fragment.getAdapter()).
 */
public interface PageListView extends LifecycleOwner, ViewModelStoreOwner, ISupportFragment {
    @Nullable
    FragmentActivity getActivity();

    @Nullable
    FragmentActivity getActivity2();

    void setItems(List<Item> items, boolean isRefresh);

    RecyclerView getRecyclerView();

    BaseItemAdapter getAdapter();

    void setLoadMoreEnabled(boolean enabled);

    /** True while the list can load another page. */
    boolean getCanLoadMore();

    void addItems(List<Item> items);

    /**
     * A null error lets callers report a load-more failure without a message.
     */
    void onLoadMoreFailure(@Nullable CharSequence error);

    default void onLoadMoreFailure() {
        onLoadMoreFailure(null);
    }

    @Nullable
    View getEmptyView();

    void onRefreshFailure(@Nullable CharSequence error);

    default void onRefreshFailure() {
        onRefreshFailure(null);
    }

    /** True while the page is the one visible to the user. */
    default boolean isPageVisible() {
        return isSupportVisible();
    }
}
