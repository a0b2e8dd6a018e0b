/*
 * Supplies the news channel tabs for a pager. The tab list comes from NewsCategoryDb.selectData,
 * titles and saved state go through PagerTabsDefaults, and attach opens NewsCategoryActivity. Each
 * tab's fragment is built for the NewsCategoryType whose ordinal matches the tab's id.
 */
package news.category.ui

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.ad.facade.AdFacade
import app.category.CategoryItem
import app.channel.PagerTabs
import app.events.EventNames
import app.fragment.RefreshListFragment
import com.wj.ktutils.AnkoInternals
import com.zx.zhuanqian.data.db.NewsCategoryDb
import com.zx.zhuanqian.ui.activity.NewsCategoryActivity
import news.iface.enums.NewsCategoryType

/**
 * NewsTabProvider
 * 新闻频道管理
 */
class NewsTabProvider : PagerTabs {
    override fun getModes(): List<CategoryItem> = NewsCategoryDb.selectData("0")

    override fun getTabTitle(mode: CategoryItem, position: Int): CharSequence {
        return PagerTabs.PagerTabsDefaults.getTitle(this, mode, position)
    }

    override fun getName(): String = EventNames.refreshNewChannel

    override fun getKey(): String = EventNames.switchNewChannel

    override fun attach(context: Context) {
        AnkoInternals.internalStartActivity(context, NewsCategoryActivity::class.java, emptyArray())
    }

    /**
     * mode.id must be non-null and convert to an index inside NewsCategoryType.values(): id 0
     * gives the first constant, while a null or out-of-range id throws.
     */
    override fun createFragment(mode: CategoryItem, position: Int): Fragment {
        return RefreshListFragment.createNewsFragment(NewsCategoryType.values()[mode.id!!.toInt()])
    }

    /**
     * Hands the bundle to PagerTabsDefaults.saveState, then starts preloading five ad slot ids
     * through AdFacade.
     */
    override fun restoreState(b: Bundle?) {
        PagerTabs.PagerTabsDefaults.saveState(this, b)
        AdFacade.preloadAds(
            "id_home_news_load",
            "id_home_video_load",
            "id_detail_news_big",
            "id_detail_news_list",
            "id_detail_news_three"
        )
    }

    override fun selectTab(mode: CategoryItem, position: Int) {
        NewsCategoryType.values()[mode.id!!.toInt()].toString()
    }
}
