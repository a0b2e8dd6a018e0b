/*
 * Shows one video category as a pull-to-refresh list. The category read from the arguments builds
 * the presenter and is bound to the task tip bar and float linker on every resume. Feed ads are
 * wired to the list once the view exists, and the list cache is turned off.
 */
package app.category.video

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.dorvobex.FloatLinker
import app.dorvobex.TaskTipBar
import app.fragment.RefreshListFragment
import app.tabs.ads.FeedAdTracker
import com.zx.mj.zxrd.R
import news.iface.enums.VideoCategoryType

class VideoCategoryFragment : RefreshListFragment() {

    /**
     * Lazy, so it is read once. It falls back to Recommend when there are no arguments or KEY_TYPE
     * holds no VideoCategoryType.
     */
    val categoryType: VideoCategoryType by lazy {
        arguments?.getSerializable("KEY_TYPE") as? VideoCategoryType ?: VideoCategoryType.Recommend
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambdas find a row's container and hide its ivImage if that view exists.
        FeedAdTracker.getOrCreate(getRecyclerView(), { it.findViewById<ViewGroup>(R.id.container) }, { it.findViewById<View>(R.id.ivImage)?.visibility = View.GONE })
    }

    override fun resume() {
        super.resume()
        activity?.let {
            TaskTipBar.getInstance(it).bindVideoCategory(categoryType, this)
            FloatLinker.getInstance(it).bindVideoCategory(categoryType, this)
        }
    }

    override fun createPresenter() = VideoListPresenter(categoryType, this)

    /** The "read up to here" divider is the news feed's only. */
    override fun isCacheEnabled(): Boolean = false

    override fun canRefreshEnable(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
