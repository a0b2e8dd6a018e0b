/*
 * Lazily builds an order pager from five tab titles and the subclass's avatar flag, which is read
 * only on first pagerAdapter access.
 */
package app.tlj.order

import app.shop.viewmodel.TitleBarActivity

abstract class OrderListBaseActivity : TitleBarActivity() {

    val tabTitles: Array<String> = arrayOf(
            "全部",
            "已付款",
            "已冻结",
            "已结算",
            "已失效"
    )

    abstract val isUserAvatarEnabled: Boolean

    val pagerAdapter by lazy {
        OrderPagerAdapter(tabTitles, isUserAvatarEnabled,supportFragmentManager)
    }
}
