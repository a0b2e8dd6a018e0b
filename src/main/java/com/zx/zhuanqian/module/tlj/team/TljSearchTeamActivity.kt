/*
 * Searches the user's team by the entered name and lists matching members in a pull-to-refresh
 * list. A button tap or a pull-down calls searchTeam, and its result comes through rows and
 * replaces the list. A pull-up calls loadNextPage, and its result comes through userRows and is
 * appended. Both observers stop their matching spinner even on a null value, then recompute the
 * empty-state view from the adapter's item count.
 */
package com.zx.zhuanqian.module.tlj.team

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coroutine.ToastManager
import app.shop.viewmodel.AutoDismissActivity
import app.team.viewmodel.MemberAdapter
import app.team.viewmodel.TeamSearchViewModel
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.zx.zhuanqian.R
import com.gyf.immersionbar.ImmersionBar as h_2
import com.scwang.smart.refresh.layout.api.RefreshLayout as j_2
import com.scwang.smart.refresh.layout.constant.SpinnerStyle as c
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as b
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as d_2

class TljSearchTeamActivity : AutoDismissActivity() {

    private val searchAdapter by lazy {
        MemberAdapter(this)
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(TeamSearchViewModel::class.java)
    }

    /**
     * Called after every result. For example, itemCount 0 after a search with no hits shows the
     * no-data layout, and it hides again once rows arrive.
     */
    private fun updateEmptyState() {
        val empty = searchAdapter.itemCount == 0
        findViewById<ConstraintLayout>(R.id.tlj_team_search_nodata_layout).visibility =
            if (empty) View.VISIBLE else View.GONE

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tlj_search_team)
        initViews()
        initClick()
        initViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        fitStatusBar()
    }

    override fun onResume() {
        super.onResume()
        fitStatusBar()
        h_2.with(this).apply {
            statusBarColor(R.color.white, 1.0f) //状态栏颜色
            statusBarDarkFont(true, 1.0f)
            navigationBarColor(R.color.transparent) //导航栏颜色
            navigationBarDarkIcon(true, 1.0f)
            init()
        }
    }

    private fun initViews() {
        findViewById<RecyclerView>(R.id.tlj_team_search_recycler)?.layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.tlj_team_search_recycler)?.adapter = searchAdapter
        findViewById<SmartRefreshLayout>(R.id.tlj_team_search_refresh)?.setRefreshHeader(
            MaterialHeader(
                this
            ).apply {
                setColorSchemeColors(Color.parseColor("#FD1D1B"))
            })
        findViewById<SmartRefreshLayout>(R.id.tlj_team_search_refresh)?.setRefreshFooter(
            BallPulseFooter(this).apply {
                setSpinnerStyle(c.Scale)
            })
    }

    private fun initViewModel() {
        viewModel.rows.observe(this) {
            // Closes the dialog opened by the search button. This also runs on a null result, so a
            // failed search still ends the loading state.
            hideDialog()
            findViewById<SmartRefreshLayout>(R.id.tlj_team_search_refresh)?.finishRefresh()
            it?.let {
                searchAdapter.setRows(it)
                // The whole list is replaced, so a full refresh is signalled rather than a range.
                searchAdapter.notifyDataSetChanged()
            }
            updateEmptyState()
        }
        viewModel.userRows.observe(this) {
            findViewById<SmartRefreshLayout>(R.id.tlj_team_search_refresh)?.finishLoadMore()
            it?.let {
                // The count taken before appending marks where the new rows start. For example, 20
                // shown plus 10 new gives notifyItemRangeInserted(20, 10), which updates positions
                // 20 to 29 only.
                var oldCount = searchAdapter.itemCount
                searchAdapter.appendRows(it)
                searchAdapter.notifyItemRangeInserted(oldCount,it.size)
            }
            updateEmptyState()
        }
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.tlj_team_search_back)?.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tlj_team_search_bt)?.setOnClickListener {
            // Empty input stops here with a toast; no dialog is shown and no request is sent.
            if (findViewById<EditText>(R.id.tlj_team_search_edit).getText().isNullOrEmpty()) {
                ToastManager.showToast("请输入要搜索的用户名")
                return@setOnClickListener
            }
            showDialog()
            fitStatusBar()
            viewModel.searchTeam(findViewById<EditText>(R.id.tlj_team_search_edit).text.toString())
        }

        findViewById<SmartRefreshLayout>(R.id.tlj_team_search_refresh)?.setOnRefreshListener(object : d_2 {
            override fun onRefresh(refreshLayout: j_2) {
                // A pull-down repeats the search with the text now in the box, and unlike the
                // button it does not reject empty text. The spinner is ended here only when there
                // is no text to send.
                findViewById<EditText>(R.id.tlj_team_search_edit).text?.toString()?.let {
                    viewModel.searchTeam(it)
                } ?: run {
                    findViewById<SmartRefreshLayout>(R.id.tlj_team_search_refresh)?.finishRefresh()
                }
            }
        })

        findViewById<SmartRefreshLayout>(R.id.tlj_team_search_refresh)?.setOnLoadMoreListener(object : b {
            override fun onLoadMore(refreshLayout: j_2) {
                // A pull-up asks for the next page with the current text, which may differ from
                // the last searched text. With no text, the load-more spinner is ended at once.
                findViewById<EditText>(R.id.tlj_team_search_edit).text?.toString()?.let {
                    viewModel.loadNextPage(it)
                } ?: run {
                    findViewById<SmartRefreshLayout>(R.id.tlj_team_search_refresh)?.finishLoadMore()
                }
            }
        })
    }
}
