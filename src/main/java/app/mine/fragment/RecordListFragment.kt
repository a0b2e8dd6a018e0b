/*
 * Shows a paged list of the member's records, where the "cid" argument picks one of two kinds: "1"
 * loads gold-coin records into an ArticleAdapter and "2" loads amount flow records into a
 * RecordAdapter. Both loaders share page, hasMore and requesting. refresh, onResume, the swipe
 * gesture and a local broadcast all reset the page and the item lists and then call the matching
 * loader. The scroll listener calls the loader again near the end of the list. init must run
 * first, because every path reads category.
 */
package app.mine.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.pager.ArticleAdapter
import app.home.pager.RecordAdapter
import app.model.UserFlowAmountListRsp as UserFlowAmount
import app.model.UserGoldCoinFlowAmountListRsp as UserGoldCoinFlowAmount
import com.abase.util.AbViewUtil
import com.abase.view.weight.RecyclerSpace
import com.alibaba.android.arouter.launcher.ARouter
import com.wj.ui.base.BaseFragment
import com.zx.common.utils.createCallback
import com.zx.common.utils.registerLocalBroadcast
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import kotlinx.android.synthetic.main.fragment_record.*

class RecordListFragment : BaseFragment() {
    // Only "1" and "2" lead to a request; any other value leaves the list empty.
    private var category: String = ""

    // Next page to request. It starts at 1 and advances only after a successful response, so a
    // failed page is requested again on the next trigger.
    private var page: Int = 1
    private var hasMore = true
    // Set before each request and cleared in its callback, whether the request succeeds or fails,
    // so scrolling cannot start a second request while one is pending.
    private var requesting = false

    private var flowAdapter: RecordAdapter? = null
    private var goldCoinAdapter: ArticleAdapter? = null

    // A null list tells the next callback that this is the first page, so it builds a new adapter
    // instead of appending.
    private var flowItems: ArrayList<UserFlowAmount>? = null
    private var goldCoinItems: ArrayList<UserGoldCoinFlowAmount>? = null

    /**
     * 获取会员金额流水
     */
    private fun loadFlowRecords() {
        // 会员流水
        if (DataApi.userId != 0L) {
            requesting = true
            DataApi.getUserFlowAmountList(
                page = page,
                pageSize = 20,
                callback = createCallback {
                    requesting = false
                    // Success needs both the enabled flag and a non-null item list; anything else
                    // goes to the failure branch.
                    if (it.enabled && it.items != null) {
                        page++
                        swp?.setRefreshing(false)
                        // The server's flag decides whether the scroll listener may load more.
                        hasMore = it.flag


                        if (flowItems == null) {
                            flowItems = ArrayList()
                            it.items!!.forEach { item ->
                                flowItems!!.add(item)
                            }

                            // The adapter is built either way but is shown only in category "2".
                            flowAdapter = RecordAdapter(flowItems!!)
                            if (category == "2") {
                                recycler_view?.adapter = flowAdapter
                            }

                            // 只要检测到没有数据，直接显示缺省页面
                            if (it.total <= 0) {
                                failView?.setType(0)
                                swp?.setRefreshing(false)
                            }
                        } else {
                            it.items!!.forEach { item ->
                                flowItems!!.add(item)
                            }

                            // Passes the whole accumulated list again and redraws every row, not
                            // just the new ones.
                            flowAdapter!!.setRecords(flowItems)
                            flowAdapter!!.notifyDataSetChanged()
                        }

                        // Runs once the last page has arrived, and again on any later success
                        // while hasMore stays false.
                        if (!hasMore && flowAdapter != null) {
                            flowAdapter!!.loading = true
                        }
                    } else {
                        swp?.setRefreshing(false)
                        // Type 3 is the failure view, as opposed to the empty view shown with type
                        // 0.
                        failView?.setType(3)
                    }
                }
            )
        }
    }

    /**
     * 获取会员金币流水
     */
    private fun loadGoldCoinRecords() {
        // Follows the same steps as loadFlowRecords, but uses the gold-coin endpoint and adapter
        // and shows it only in category "1".
        if (DataApi.userId != 0L) {
            requesting = true
            DataApi.getUserGoldCoinFlowAmountList(
                page = page,
                pageSize = 20,
                callback = createCallback {
                    requesting = false
                    if (it.enabled && it.items != null) {
                        page++
                        swp?.setRefreshing(false)
                        hasMore = it.flag

                        if (goldCoinItems == null) {
                            goldCoinItems = ArrayList()
                            it.items!!.forEach { item ->
                                goldCoinItems!!.add(item)
                            }

                            goldCoinAdapter = ArticleAdapter(goldCoinItems!!)
                            if (category == "1") {
                                recycler_view?.adapter = goldCoinAdapter
                            }

                            if (it.total <= 0) {
                                failView?.setType(0)
                                swp?.setRefreshing(false)
                            }
                        } else {
                            it.items!!.forEach { item ->
                                goldCoinItems!!.add(item)
                            }

                            goldCoinAdapter!!.setArticles(goldCoinItems)
                            goldCoinAdapter!!.notifyDataSetChanged()
                        }

                        if (!hasMore && goldCoinAdapter != null) {
                            goldCoinAdapter!!.loading = true
                        }
                    } else {
                        swp?.setRefreshing(false)
                        failView?.setType(3)
                    }
                }
            )
        }
    }

    /**
     * 刷新内容
     */
    fun refresh() {
        // Clearing both lists makes the next callback rebuild the adapter from page one.
        page = 1
        flowItems = null
        goldCoinItems = null

        when (category) {
            "1" -> {
                loadGoldCoinRecords()
            }

            "2" -> {
                loadFlowRecords()
            }
        }
    }

    override fun init() {
        // Throws unless a "cid" string was supplied, as newInstance does.
        category = arguments!!.getString("cid")!!
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recycler_view.layoutManager = linearLayoutManager
        recycler_view.addItemDecoration(
            RecyclerSpace(
                AbViewUtil.dp2px(
                    activity,
                    8f
                )
            )
        )

        // Any sender of this local broadcast makes the list reload from page one.
        registerLocalBroadcast("refreshRecordListFragment") {
            refresh()
        }

        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 接近列表底部时加载下一页
                when (category) {
                    "1" -> {
                        if (hasMore && !requesting) {
                            // For example, with 20 items loaded, itemCount - 2 is 18, so the next
                            // page is requested once position 18 or later is visible.
                            if (linearLayoutManager.findLastVisibleItemPosition() >= goldCoinAdapter!!.itemCount - 2) {
                                loadGoldCoinRecords()
                            }
                        }
                    }

                    "2" -> {
                        if (hasMore && !requesting) {
                            if (linearLayoutManager.findLastVisibleItemPosition() >= flowAdapter!!.itemCount - 2) {
                                loadFlowRecords()
                            }
                        }
                    }
                }

            }
        })


        swp?.setBackgroundColor(resources.getColor(R.color.colorRed))
        // Pulling down to refresh goes through the same reset as the broadcast.
        swp?.setOnRefreshListener { refresh() }
    }

    override fun setContentView(): Int {
        return R.layout.fragment_record
    }

    override fun onResume() {
        super.onResume()
        // A user id of 0 counts as logged out and routes to the login screen.
        if (DataApi.userId == 0L) {
            ARouter.getInstance()
                .build("/ui/activity/login")
                .navigation()
        } else {
            // Every resume reloads from page one, which discards the pages loaded before.
            page = 1
            flowItems = null
            goldCoinItems = null

            when (category) {
                "1" -> {
                    loadGoldCoinRecords()
                }

                "2" -> {
                    loadFlowRecords()
                }
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()


    }

    companion object factory {
        /**
         * Stores cid in the arguments bundle, where init reads it.
         */
        fun newInstance(cid: String): RecordListFragment {
            val fragment = RecordListFragment()
            val bundle = Bundle()
            bundle.putString("cid", cid)

            fragment.arguments = bundle
            return fragment
        }
    }
}
