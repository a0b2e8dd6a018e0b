/*
 * Supplies the video channel tabs for a pager. The tab list comes from VideoCategoryDb.selectData,
 * titles and saved state go through PagerTabsDefaults, and attach opens VideoCategoryActivity.
 * Each tab's fragment is built for the VideoCategoryType whose ordinal matches the tab's id.
 */
package video.category.ui

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ad.facade.AdFacade
import app.category.CategoryItem
import app.channel.PagerTabs
import app.events.EventNames
import app.fragment.RefreshListFragment
import com.wj.ktutils.AnkoInternals
import com.zx.zhuanqian.data.db.VideoCategoryDb
import com.zx.zhuanqian.ui.activity.VideoCategoryActivity
import news.iface.enums.VideoCategoryType

class VideoTabProvider : PagerTabs {
    override fun getModes(): List<CategoryItem> = VideoCategoryDb.selectData("0")

    override fun getTabTitle(mode: CategoryItem, position: Int): CharSequence {
        return PagerTabs.PagerTabsDefaults.getTitle(this, mode, position)
    }

    override fun getName(): String = EventNames.refreshVideoChannel

    override fun getKey(): String = EventNames.switchVideoChannel

    override fun attach(context: Context) {
        AnkoInternals.internalStartActivity(context, VideoCategoryActivity::class.java, emptyArray())
    }

    /**
     * mode.id must be non-null and convert to an index inside VideoCategoryType.values(): id 0
     * gives the first constant, while a null or out-of-range id throws.
     */
    override fun createFragment(mode: CategoryItem, position: Int): Fragment {
        return RefreshListFragment.createVideoFragment(VideoCategoryType.values()[mode.id!!.toInt()])
    }

    /**
     * Hands the bundle to PagerTabsDefaults.saveState, then starts preloading three ad slot ids
     * through AdFacade.
     */
    override fun restoreState(b: Bundle?) {
        PagerTabs.PagerTabsDefaults.saveState(this, b)
        AdFacade.preloadAds(
            "id_detail_video_big",
            "id_detail_video_list",
            "id_detail_video_three"
        )
    }

    override fun selectTab(mode: CategoryItem, position: Int) {
        VideoCategoryType.values()[mode.id!!.toInt()].toString()
    }
}
