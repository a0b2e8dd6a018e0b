/*
 * Paged withdraw history screen. It fetches 20 records per request through DataApi, and
 * WithdrawDataCallback fills items, adapter, pageNum and hasMore. Loads start at startup, on
 * pull-to-refresh (which resets to page 1), on tapping the empty view, and on scrolling near the
 * list end. An accelerator button opens a dialog that leads to a praise page or a reward video,
 * then finishes this screen, or offers an invite popup on cancel.
 */
package com.zx.zhuanqian.ui.activity

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog.NoticeDialog
import app.home.pager.WithdrawRecordAdapter
import app.model.WithdrawListItemRsp as WithdrawListItem
import app.mine.fragment.BaseMineFragment
import app.order.state.TitleBarActivity
import com.wj.ktutils.AnkoInternals
import com.zx.common.utils.createCallback
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import kotlinx.android.synthetic.main.activity_withdraw_record.*

class WithdrawRecordActivity : TitleBarActivity(), View.OnClickListener {


    // Created by WithdrawDataCallback on the first non-empty page.
    var adapter: WithdrawRecordAdapter? = null

    // Null means the next response is treated as a first page.
    var items: ArrayList<WithdrawListItem>? = null
    // Next page to request; the callback increments it after each successful response.
    var pageNum = 1
    // Copied from each response's flag; it gates further scroll-triggered loads.
    var hasMore = true


    override fun setContentView(): Int {
        return R.layout.activity_withdraw_record
    }

    override fun afertOp() {
        super.afertOp()
        // Users who are not logged in leave immediately, before any view setup or request.
        if (!DataApi.isLogin(null, null)) {
            finish()
            return
        }
        title_content.text = "提现记录"
        title_content.setTextColor(ContextCompat.getColor(this, R.color.text_color))
        backto_img.setImageResource(R.mipmap.back_icon)


        val layoutManager = LinearLayoutManager(this@WithdrawRecordActivity, RecyclerView.VERTICAL, false)
        recycler_list.layoutManager = layoutManager
        recycler_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (hasMore) {
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    // Loads when within two rows of the end: with 20 rows, a last visible position
                    // of 18 triggers a load.
                    if (lastVisibleItem >= adapter!!.itemCount - 2) {
                        loadWithdrawList()
                    }
                }
            }
        })

        swiprefres?.setColorSchemeColors(ContextCompat.getColor(this, R.color.theme_color))

        swiprefres?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting both fields makes the callback rebuild the list and adapter from page
                // 1.
                pageNum = 1
                items = null
                loadWithdrawList()
            }
        })

        noDataView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retries with the current pageNum, which an earlier failure left unchanged.
                loadWithdrawList()
            }
        })
        loadWithdrawList()
        accelerator?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val isPraise = BaseMineFragment.isEligibleForFullscreenAd()
                val dialog = NoticeDialog.create(this@WithdrawRecordActivity)
                dialog.setTitleText("提现加速")
                dialog.setDescription("如果您的提现申请还在审核中，可以通过如下两种捷径缩短审核时间！")
                // Eligibility picks which confirm action is offered; either one opens its screen
                // and then finishes this activity.
                if (isPraise) {
                    dialog.setConfirmButton("五星好评", object : NoticeDialog.ConfirmCallback {
                        override fun onConfirm() {
                            AnkoInternals.internalStartActivity(
                                this@WithdrawRecordActivity,
                                PraiseRewardActivity::class.java,
                                emptyArray()
                            )
                            finish()
                        }
                    })
                } else {
                    dialog.setConfirmButton("看返奖视频", object : NoticeDialog.ConfirmCallback {
                        override fun onConfirm() {
                            AnkoInternals.internalStartActivity(
                                this@WithdrawRecordActivity,
                                IncentiveVideoActivity::class.java,
                                emptyArray()
                            )
                            finish()
                        }
                    })
                }
                // Cancelling the dialog runs InviteCancelListener, which shows the invite popup.
                dialog.setCancelButton("邀请好友返现", InviteCancelListener)
                dialog.show()

            }
        })

    }

    // Each response goes to a new WithdrawDataCallback wrapped by createCallback.
    private fun loadWithdrawList() {
        DataApi.getWithdrawList(
            pageNum,
            20,
            this.createCallback(WithdrawDataCallback(this@WithdrawRecordActivity))
        )
    }

    override fun onClick(v: View) {
    }

}
