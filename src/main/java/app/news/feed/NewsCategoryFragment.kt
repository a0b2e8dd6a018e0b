/*
 * Shows the refreshable news list for one NewsCategoryType, read lazily from the KEY_TYPE argument
 * and falling back to Recommend when the argument or bundle is missing. On each onStart2 with an
 * attached activity it binds TaskTipBar and FloatLinker to this category, and its presenter is a
 * NewsListPresenter for the same type.
 */
package app.news.feed

import app.fragment.RefreshListFragment
import app.fragment.RefreshConfig
import app.dorvobex.FloatLinker
import app.dorvobex.TaskTipBar
import news.iface.enums.NewsCategoryType

/**
 * NewsCategoryFragment
 *
 *
 * 新闻类别列表
 */
class NewsCategoryFragment : RefreshListFragment() {
    private val typeLazy = lazy {
        arguments?.getSerializable("KEY_TYPE") as NewsCategoryType? ?: NewsCategoryType.Recommend
    }

    val categoryType: NewsCategoryType
        get() = typeLazy.value


    override fun isCacheEnabled(): Boolean = true

    override fun onStart2() {
        super.onStart2()
        activity?.let {
            TaskTipBar.getInstance(it).bindNewsCategory(categoryType, this)
            FloatLinker.getInstance(it).bindNewsCategory(categoryType, this)
        }

    }

    override fun createPresenter(): RefreshConfig = NewsListPresenter(categoryType, this)
}
