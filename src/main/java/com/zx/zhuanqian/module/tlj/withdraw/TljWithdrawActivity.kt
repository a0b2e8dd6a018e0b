/*
 * Shows two withdrawable balances and routes the user to the matching withdraw flow. onCreate
 * finishes at once for a logged-out user; otherwise it sets up the layout, click handlers and
 * observers, and every onResume asks the view model for fresh amounts. The shopping button asks
 * the view model for the privilege, and the privilege observer either opens WithdrawActivity with
 * "isTlj" set to true or shows a bottom dialog. Each of the two observers closes the loading
 * dialog when its result arrives.
 */
package com.zx.zhuanqian.module.tlj.withdraw

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.boot.CommonDialog
import app.coroutine.ToastManager
import app.shop.viewmodel.AutoDismissActivity as LoadingActivity
import app.privilege.viewmodel.PrivilegeViewModel
import app.download.DialogManager
import com.bumptech.glide.Glide
import com.coorchice.library.SuperTextView
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.copyToClipBoard
import com.zx.common.utils.formatTo
import com.zx.common.utils.isEmptyValue
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.ui.activity.WithdrawActivity
import news.iface.models.TljPrivilege

class TljWithdrawActivity : LoadingActivity() {

    /**
     * Created lazily on first access and scoped to this activity, so both observers and both
     * requests share one instance.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(PrivilegeViewModel::class.java) }
    /**
     * Only the first resume shows the loading dialog; later resumes reload the amounts without it.
     */
    private var isFirstLoad = true

    fun setTitle() {
        findViewById<TextView>(R.id.tlj_actvity_title)?.text = "余额提现"
    }

    fun bindClicks() {
        // The loading dialog opened here is closed by the privilegeLive observer.
        findViewById<TextView>(R.id.tlj_withdraw_shopping_bt).setOnClickListener {
            showDialog()
            viewModel.checkPrivilege()
        }
        findViewById<TextView>(R.id.tlj_withdraw_golds_bt).setOnClickListener {
            ActivityStackManager.startActivityWithExtras(WithdrawActivity::class.java)
        }
    }

    fun refreshData() {
        if (isFirstLoad) showDialog()
        viewModel.loadAmount()
        isFirstLoad = false
    }

    fun observeData() {
        viewModel.amountLive.observe(this, Observer {
            hideDialog()
            // Both amounts must be present. A null result or either amount being empty shows a
            // toast with errorMsg, or the fixed failure text when errorMsg is null.
            if (!isEmptyValue(it?.shop_amount) && !isEmptyValue(it?.zixun_amount)) {
                findViewById<TextView>(R.id.tlj_withdraw_shopping).text =
                    "可提现 ¥${it!!.shop_amount.formatTo(2)}"
                findViewById<TextView>(R.id.tlj_withdraw_golds).text =
                    "可提现 ¥${it.zixun_amount.formatTo(2)}"
                findViewById<TextView>(R.id.tlj_withdraw_desc).text = it.withdrawRules
            } else ToastManager.showToast(it?.errorMsg ?: "获取数据失败")
        })
        viewModel.privilegeLive.observe(this, Observer {
            hideDialog()
            if (!isEmptyValue(it?.shopwithdraw_privilege) && !isEmptyValue(it?.shopwithdrawRules)) {
                // A privilege of 1 opens WithdrawActivity in its "isTlj" mode; any other value,
                // such as 0, shows the tutor dialog instead.
                if (it!!.shopwithdraw_privilege != 1) showTutorDialog(it)
                else ActivityStackManager.startActivityWithExtras(
                    WithdrawActivity::class.java,
                    "isTlj" to true
                )
            } else ToastManager.showToast(it?.errorMsg ?: "获取数据失败")
        })
    }

    /**
     * The confirm button copies the weixin value to the clipboard, shows the title as a toast
     * (empty text when title is null) and then calls DialogManager.jumpWx. Touching outside the
     * dialog also closes it.
     */
    private fun showTutorDialog(it: TljPrivilege) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_tlj_withdraw_tutor, null)
        Glide.with(view).load(R.drawable.tlj_withdraw_rule).into(view.findViewById<ImageView>(R.id.tlj_withdraw_rule_bg))

        CommonDialog.create(
            this, view, CommonDialog.bottomStyle
        ).apply {
            this.setViewClickListener(
                view.findViewById<TextView>(R.id.tlj_withdraw_tutor_confirm)
            ) {
                copyToClipBoard(it.weixin, false)
                ToastManager.showToast(it.title ?: "", 1)
                DialogManager.jumpWx()
            }
            this.setViewClickListener(view.findViewById<SuperTextView>(R.id.tlj_withdraw_tutor_cancle))
            this.cancelOnTouchOutside()
        }.showFor(-1L)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check runs before setContentView. Returning here keeps the later steps from looking
        // up views that were never inflated.
        if (!DataApi.isLogin(null, null)) {
            finish()
            return
        }
        setContentView(R.layout.activity_tlj_withdraw)
        setTitle()
        bindClicks()
        // Observers are registered once here, before the first onResume triggers a load.
        observeData()
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }
}
