/*
 * Runs a withdrawal screen: it shows the user's balance and a row of withdrawal amounts, lets the
 * user pick Alipay or WeChat as the pay channel, helps bind or change the payout account, and
 * submits the request. Each onResume resets the selection and calls loadAccountInfo, which fills
 * txlin with one tile per option. A tile tap goes through selectAmount to set selectedIndex, and
 * the cash button branch of onClick checks the selection, the bound account and the balance before
 * submitWithdraw sends the request. The server's reply goes to onWithdrawApplied, which refreshes
 * the balance and opens WithdrawingActivity. withdrawList, txViews and selectedIndex share one
 * index space, and isTlj decides which option list is loaded and which submit call is used.
 */
package com.zx.zhuanqian.ui.activity

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.umeng.analytics.MobclickAgent
import com.wj.ktutils.startActivity
import com.zx.common.utils.createCallback
import com.zx.common.utils.createCallbackNullable
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import app.coroutine.AppLauncher
import app.ads.AdManager
import app.ads.NoCheatManager
import com.abase.view.parent.BaseActivity
import app.dialog.NoticeDialog as ChoiceDialog
import app.dialog.NoticeDialog
import app.mine.fragment.BaseMineFragment
import app.dialog.share.RunAppPrompt
import app.download.MixUtils as DeviceUtils
import app.download.DialogManager
import app.download.ToastUtils
import com.wj.ktutils.dip
import kotlinx.android.synthetic.main.activity_withdraw.*
import app.model.SubmitWithdrawRecodeRsp as WithdrawApplyResult
import app.model.GetSystemWithdrawInfoItem as WithdrawOption
import app.enums.PayChannel as PayType
import java.text.DecimalFormat
import java.util.Locale

/**
 * 提现界面
 */
class WithdrawActivity : BaseActivity() ,View.OnClickListener{
    /**
     * Null until the option request returns, and set back to null on every onResume. Index i
     * refers to the same option as txViews[i].
     */
    private var withdrawList: List<WithdrawOption>? = null
    /**
     * -1 means no amount is chosen, and the cash button branch stops on it. selectAmount sets it,
     * and onResume resets it.
     */
    private var selectedIndex: Int = -1
    /**
     * The option sent by the last submit, kept so its amount is still known when the reply arrives.
     */
    private var submittedOption: WithdrawOption? = null
    /**
     * Holds the tile views in the same order as withdrawList, so selectAmount can highlight the
     * tile at the chosen index.
     */
    private val txViews = ArrayList<View>()
    /**
     * Set only in the cash button branch just before submitWithdraw, which unwraps it with !!.
     * onWithdrawApplied reads it to choose which account to pass on.
     */
    private var payType: PayType? = null
    /**
     * Taken from the "isTlj" intent extra in afertOp. It is sent as 1 or 0 to
     * getSystemWithdrawInfo and makes submitWithdraw use submitTljWithdrawApply.
     */
    private var isTlj = false
    /**
     * Kept in a field so the bind callbacks and the modify_account branch can cancel the dialog
     * later.
     */
    private var aliPayDialog: AlertDialog? = null
    private var weChatDialog: AlertDialog? = null

    /**
     * Returns 0.0 when there is no account info, so then any option with a positive Amount counts
     * as unaffordable.
     */
    private fun getBalance(): Double {
        return DataApi.userAccountInfo?.UserBalance ?: 0.0
    }

    /**
     * 获取用户信息和提现金额列表
     */
    @SuppressLint("InflateParams")
    fun loadAccountInfo() {
        // The option list is requested after the account info callback, so the amount tiles
        // compare against the balance that has just been loaded.
        DataApi.getUserAccountInfo(this.createCallback() { isSuccess ->
            if (isSuccess && DataApi.userAccountInfo != null) {
                // On success the login section is hidden and the balance section is shown.
                linLogin?.visibility = View.GONE
                linMoney?.visibility = View.VISIBLE
                cashLogin?.isEnabled = false
                // The balance always gets two decimals, for example 12.5 becomes "12.50" and 3.0
                // becomes "3.00".
                val format = DecimalFormat("0.00")
                val balance = format.format(getBalance())
                cashBalance.text = balance.toString()
            }
            // Runs whether or not the account request succeeded. On failure the tiles are compared
            // against the 0.0 fallback.
            DataApi.getSystemWithdrawInfo(if(isTlj) 1 else 0, this.createCallback() { data ->
                this.txViews.clear()
                txlin.removeAllViews()
                this.withdrawList = data
                val inflater = LayoutInflater.from(this@WithdrawActivity)
                val size = withdrawList!!.size
                for (i in 0 until size) {
                    // Inflated with a null root, which is why the method carries the InflateParams
                    // suppression.
                    val inflate = inflater.inflate(R.layout.include_txtv_layout, null)
                    val btn = inflate.findViewById<TextView>(R.id.txyx)
                    val amount =  withdrawList?.get(i)?.Amount
                    btn.text = String.format(Locale.getDefault(),"%s",amount)
                    // Each listener captures its own i and reads linksClickable at tap time.
                    // Affordable tiles select index i, and the others only show the
                    // not-enough-balance dialog.
                    inflate.setOnClickListener {
                        if (!btn.linksClickable) {
                            app.dialog.AdNoticeDialog.show(this, "金额不足", "您的金额不足，无法提现，再去赚些金币吧",
                                R.drawable.dialog_coins, "忽略") {}
                        } else {
                            selectAmount(i)
                        }
                    }
                    // linksClickable 标记余额是否足够提现该金额
                    if (withdrawList!![i].Amount > getBalance()) {
                        btn.setBackgroundResource(R.drawable.shape_tx_)
                        btn.setTextColor(ContextCompat.getColor(this, android.R.color.white))
                        btn.linksClickable = false
                    }
                    // Added to txViews and to txlin in the same order, which keeps tile index
                    // equal to option index.
                    this.txViews.add(inflate)
                    txlin.addView(inflate)
                }
            })
        })
    }

    /**
     * Runs after the server has accepted the request. The amount is read from submittedOption,
     * which was stored when the request was sent.
     */
    private fun onWithdrawApplied(result: WithdrawApplyResult) {
        // Only the Alipay path logs an analytics event and an error report. The report string
        // joins the account name and account, balance, amount, lowercased manufacturer and device
        // id with '@'.
        if (alipay.isSelected) {
            val balance = getBalance()
            // submitWithdraw stores submittedOption before it sends the request, so it is set when
            // this reply arrives.
            val amount = submittedOption!!.Amount
            MobclickAgent.onEvent(this, "applay_withdraw",
                "${DataApi.payAccountInfo?.AliPayRealName} ${DataApi.payAccountInfo?.AliPayAccount}")
            MobclickAgent.reportError(
                this, "applay_withdraw " + DataApi.payAccountInfo?.AliPayRealName + '@' + DataApi.payAccountInfo?.AliPayAccount
                        + '@' + balance + '@' + amount + '@' + Build.MANUFACTURER.lowercase(Locale.getDefault()) + '@' + DeviceUtils.getDeviceId(this)
            )
        }
        // Reloads the account so the displayed balance reflects the new request. It only moves on
        // to WithdrawingActivity when that reload succeeds.
        DataApi.getUserAccountInfo(this.createCallback() {
            if (it) {
                cashBalance.text = DecimalFormat("0.00").format(getBalance())
                // payType picks whether the Alipay or the WeChat account is passed. The amount is
                // sent as a string, and the id comes from the server reply.
                if (payType == PayType.AliPay) {
                    val payAccountInfo = DataApi.payAccountInfo!!
                    startActivity<WithdrawingActivity>(
                        "withdrawCash" to "${submittedOption!!.Amount}",
                        "withdrawAccount" to payAccountInfo.AliPayAccount,
                        "id" to result.Id
                    )
                } else {
                    val payAccountInfo = DataApi.payAccountInfo!!
                    startActivity<WithdrawingActivity>(
                        "withdrawCash" to "${submittedOption!!.Amount}",
                        "withdrawAccount" to payAccountInfo.WeChatAccount,
                        "id" to result.Id
                    )
                }
            }
        })
    }

    /**
     * When view is tapped, it copies source's current text to the clipboard as plain text with a
     * null label and shows a toast.
     */
    private fun bindCopy(view: TextView, source: TextView) {
        view.setOnClickListener {
            val systemService = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            systemService.setPrimaryClip(
                ClipData.newPlainText(
                    null,
                    source.text
                )
            )
            ToastUtils.showToast("复制成功")
        }
    }

    /**
     * 提交提现申请
     */
    private fun submitWithdraw() {
        // Nothing is submitted unless checkRisk returns true for this call with all three flags
        // set.
        if (NoCheatManager.checkRisk(this, true, true, true)) {
            // onResume can null withdrawList and reset selectedIndex while the request is in
            // flight, so the option is copied out here first.
            submittedOption = withdrawList!![selectedIndex]
            // Both endpoints take the option Id and payType, and both send their reply to
            // onWithdrawApplied.
            if (isTlj) {
                DataApi.submitTljWithdrawApply(withdrawList!![selectedIndex].Id, payType!!,
                    this.createCallback() { sub ->
                        onWithdrawApplied(sub)
                    })
            } else {
                DataApi.submitWithdrawApply(withdrawList!![selectedIndex].Id, payType!!,
                    this.createCallback() { sub ->
                        onWithdrawApplied(sub)
                    })
            }
        }
    }

    /**
     * type is an index into txViews, and values at or past its size are ignored. Every tile is
     * unselected before the chosen one is selected, so at most one stays highlighted. The first
     * valid call also enables the cash button.
     */
    private fun selectAmount(type: Int) {
        if (type >= txViews.size) return
        for (view in txViews) {
            view.isSelected = false
        }
        cashButton.isEnabled = true
        cashButton.setBackgroundResource(R.drawable.btn_submit)
        this.selectedIndex = type
        txViews[type].isSelected = true
    }

    /**
     * Supplies the layout that BaseActivity inflates for this screen.
     */
    override fun setContentView() = R.layout.activity_withdraw

    /**
     * Sets up the title bar, the listeners and the default pay channel once the layout is in
     * place.
     */
    override fun afertOp() {
        super<BaseActivity>.afertOp()
        // A user who is not logged in leaves at once, before any listener is attached.
        if (!DataApi.isLogin(null, null)) {
            finish()
            return
        }

        title_content.setTextColor(ContextCompat.getColor(this, R.color.text_color))
        title_content.text = "提现"
        backto_img.setImageResource(R.mipmap.back_icon)
        other.text = "提现记录"
        // Read here and used later by loadAccountInfo and submitWithdraw.
        isTlj = intent.getBooleanExtra("isTlj", false)
        alipay.setOnClickListener(this)
        wx.setOnClickListener(this)
        // Selects Alipay as the default channel and loads its account panel. With wx hidden below,
        // Alipay is the only channel the user can tap.
        onClick(alipay)
        withdraw_banner.setOnClickListener(this)
        cashButton.setOnClickListener(this)
        other.setOnClickListener(this)
        wx?.visibility = View.GONE
        // The accelerator entry is shown only when ads are enabled.
        if (AdManager.adEnabled) {
            accelerator?.visibility = View.VISIBLE
        } else {
            accelerator?.visibility = View.GONE
        }
        accelerator?.setOnClickListener {
            // Decided on each tap. It sets both the confirm label and the screen the confirm
            // button opens, and after confirming this activity finishes.
            val praised = BaseMineFragment.isEligibleForFullscreenAd()
            val dialog = ChoiceDialog.create(this)
            dialog.setTitleText("提现加速")
            dialog.setDescription("如果您的提现申请还在审核中，可以通过如下两种捷径缩短审核时间！")
            dialog.setConfirmButton(if (praised) "五星好评" else "看返奖视频",
                object : ChoiceDialog.ConfirmCallback {
                    override fun onConfirm() {
                        when {
                            praised -> {
                                startActivity<PraiseRewardActivity>()
                            }
                            else -> {
                                startActivity<IncentiveVideoActivity>()
                            }
                        }
                        finish()
                    }
                })
            // The cancel button opens the invite popup instead of just closing the dialog.
            dialog.setCancelButton("邀请好友返现", object : ChoiceDialog.CancelCallback {
                override fun onCancel() {
                    DialogManager.popupInviteialog()
                }
            })
            dialog.show()
        }
    }

    @SuppressLint("InflateParams")
    override fun onClick(view: View?) {
        when (view?.id) {
            com.zx.mj.zxrd.R.id.cashButton -> {
                if (this.selectedIndex == -1) {
                    ToastUtils.showToast("请选择提现金额")
                    return
                }
                // When Alipay is chosen but no real name is bound, the bind dialog opens and the
                // method returns without submitting. After binding, the user has to tap the cash
                // button again.
                if (alipay.isSelected) {
                    val payAccountInfo = DataApi.payAccountInfo!!
                    if (payAccountInfo.AliPayRealName.isNullOrEmpty()) {
                        aliPayDialog = AlertDialog.Builder(this@WithdrawActivity, R.style.transparent_dialog).create()
                        val dialogView = LayoutInflater.from(this@WithdrawActivity)
                            .inflate(R.layout.dialog_bind_alipay, null)
                        this.aliPayDialog!!.setView(dialogView)
                        this.aliPayDialog!!.show()
                        val window = this.aliPayDialog?.window
                        // Fixes the dialog width at 330dp. -2 is WRAP_CONTENT for the height.
                        window?.setLayout(this@WithdrawActivity.dip(330f), -2)
                        dialogView.findViewById<TextView>(R.id.bdZfb).setOnClickListener {
                            val alipay_num = dialogView.findViewById<EditText>(R.id.alipay_num)
                            val trim = alipay_num.text?.toString()?.trim()
                            val alipay_name = dialogView.findViewById<EditText>(R.id.alipay_name)
                            val trim2 = alipay_name.text?.toString()?.trim()
                            // The bind request is sent only when both trimmed fields are
                            // non-empty, and each empty field gets its own toast.
                            if (trim.isNullOrEmpty()) {
                                ToastUtils.showToast("名字不能为空")
                            } else if (trim2.isNullOrEmpty()){
                                ToastUtils.showToast("账号不能为空")
                            } else {
                                DataApi.setAliPayAccountInfo(
                                    this@WithdrawActivity, trim2, trim,
                                    this.createCallback() {
                                        // The dialog closes whether or not binding succeeded. On
                                        // success, the pay account info is fetched again and the
                                        // main screen's account panel is filled and shown.
                                        aliPayDialog!!.cancel()
                                        if (it) {
                                            ToastUtils.showToast("绑定成功")
                                            DataApi.getPayAccountInfo {
                                                findViewById<TextView>(R.id.name).text =
                                                    String.format(Locale.getDefault(),"真实姓名:%s",DataApi.payAccountInfo?.AliPayRealName)
                                                findViewById<TextView>(R.id.usernum).text =
                                                    String.format(Locale.getDefault(),"提现账号:%s",DataApi.payAccountInfo?.AliPayAccount)
                                                findViewById<LinearLayout>(R.id.zhxx).visibility =
                                                    View.VISIBLE
                                                findViewById<TextView>(R.id.tips).visibility =
                                                    View.VISIBLE
                                            }
                                        } else {
                                            ToastUtils.showToast("绑定失败")
                                        }
                                    })
                            }
                        }
                        return
                    }
                }
                // Same gate for WeChat: without a bound WeChat real name, the bind dialog opens
                // and the submission stops.
                if (wx.isSelected) {
                    val payAccountInfo = DataApi.payAccountInfo!!
                    if (payAccountInfo.WeChatRealName.isNullOrEmpty()) {
                        weChatDialog = AlertDialog.Builder(this@WithdrawActivity, R.style.transparent_dialog).create()
                        val view2 = LayoutInflater.from(this@WithdrawActivity)
                            .inflate(R.layout.dialog_bind_wx, null)
                        weChatDialog?.setView(view2)
                        weChatDialog?.show()
                        val window = weChatDialog?.window
                        window?.setLayout(this@WithdrawActivity.dip(330f), -2)
                        bindCopy(view2.findViewById(R.id.copyzh), view2.findViewById(R.id.usernum))
                        bindCopy(view2.findViewById(R.id.copygzh), view2.findViewById(R.id.wx_id))
                        // Whatever account string this call returns is written into the dialog's
                        // usernum field, so the copy button above copies that value.
                        DataApi.setWeChatAccountInfo(this@WithdrawActivity, this.createCallbackNullable() {wxAccount ->
                            view2.findViewById<TextView>(R.id.usernum).text = wxAccount
                        })
                        view2.findViewById<Button>(R.id.wx_cancel).setOnClickListener { weChatDialog!!.cancel() }
                        view2.findViewById<Button>(R.id.bdWx).setOnClickListener {
                            // If the WeChat package is installed, its launcher activity opens
                            // through an explicit component in a new task. Otherwise a toast asks
                            // the user to install it.
                            if (AppLauncher.isPackageInstalled(AppLauncher.getWeChatPackageName())) {
                                val intent = Intent()
                                val componentName = ComponentName(
                                    AppLauncher.getWeChatPackageName(),
                                    "com.tencent.mm.ui.LauncherUI")
                                intent.setAction("android.intent.action.MAIN")
                                intent.addCategory("android.intent.category.LAUNCHER")
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.component = componentName
                                startActivity(intent)
                            } else {
                                ToastUtils.showToast("请安装微信")
                            }
                        }
                        return
                    }
                }
                // The pay channel is fixed here, right before submission, from whichever channel
                // view is selected.
                this.payType = if (alipay.isSelected) PayType.AliPay else PayType.WeChatPay
                // The balance is checked again because it may have changed since the tiles were
                // drawn. For example, a balance of 9.50 with a 10 option only shows a toast.
                if (getBalance() >= this.withdrawList!![selectedIndex].Amount) {
                    // The threshold is strict, so a 10 option goes through the prompt, while 9 or
                    // less submits directly.
                    if (this.withdrawList!![selectedIndex].Amount>9){
                        // 金额大于9时先弹出提示，回调为false时才提交
                        RunAppPrompt.promptRunAppWithCallback(this) { promptRunApp ->
                            if (!promptRunApp) {
                                submitWithdraw()
                            }
                        }
                    }else{
                        submitWithdraw()
                    }
                } else {
                    ToastUtils.showToast("余额不足")
                }
            }
            // Rebuilds the bind dialog on every tap and cancels any earlier one first, so only one
            // instance is kept in the field.
            com.zx.mj.zxrd.R.id.modify_account -> {
                if (alipay.isSelected) {
                    aliPayDialog?.cancel()
                    aliPayDialog = AlertDialog.Builder(this@WithdrawActivity, R.style.transparent_dialog).create()
                    val dialogView = LayoutInflater.from(this@WithdrawActivity)
                        .inflate(R.layout.dialog_bind_alipay, null)

                    // The current-account row is hidden when the user is not logged in or has no
                    // stored Alipay name or account. Otherwise it shows the current values, and
                    // the button text switches to a confirm-change label.
                    if (DataApi.userId == 0L || DataApi.payAccountInfo?.AliPayRealName.isNullOrEmpty()
                        || DataApi.payAccountInfo?.AliPayAccount.isNullOrEmpty()) {
                        dialogView.findViewById<LinearLayout>(R.id.lin_real).visibility = View.GONE
                    } else {
                        dialogView.findViewById<LinearLayout>(R.id.lin_real)?.visibility = View.VISIBLE
                        dialogView.findViewById<TextView>(R.id.realName)?.text = String.format(
                            Locale.getDefault(),"真实姓名:%s", DataApi.payAccountInfo!!.AliPayRealName)
                        dialogView.findViewById<TextView>(R.id.realAccount)?.text = String.format(
                            Locale.getDefault(),"提现账号:%s", DataApi.payAccountInfo!!.AliPayAccount)
                        dialogView.findViewById<TextView>(R.id.bdZfb)?.text = "确认修改"
                    }

                    this.aliPayDialog!!.setView(dialogView)
                    this.aliPayDialog!!.show()
                    val window = this.aliPayDialog?.window
                    window?.setLayout(this@WithdrawActivity.dip(330f), -2)
                    dialogView.findViewById<TextView>(R.id.bdZfb).setOnClickListener {
                        val alipay_num = dialogView.findViewById<EditText>(R.id.alipay_num)
                        val trim = alipay_num.text?.toString()?.trim()
                        val alipay_name = dialogView.findViewById<EditText>(R.id.alipay_name)
                        val trim2 = alipay_name.text?.toString()?.trim()
                        if (trim.isNullOrEmpty()) {
                            ToastUtils.showToast("名字不能为空")
                        } else if (trim2.isNullOrEmpty()){
                            ToastUtils.showToast("账号不能为空")
                        } else {
                            DataApi.setAliPayAccountInfo(
                                this@WithdrawActivity, trim2, trim,
                                this.createCallback() {
                                    // On success, both the dialog rows and the main screen rows
                                    // are refreshed from the newly fetched account info.
                                    aliPayDialog!!.cancel()
                                    if (it) {
                                        ToastUtils.showToast("绑定成功")
                                        DataApi.getPayAccountInfo {
                                            dialogView.findViewById<TextView>(R.id.realName).text = String.format(
                                                Locale.getDefault(),"真实姓名:%s",DataApi.payAccountInfo?.AliPayRealName)
                                            dialogView.findViewById<TextView>(R.id.realAccount).text = String.format(
                                                Locale.getDefault(),"提现账号:%s",DataApi.payAccountInfo?.AliPayAccount)
                                            findViewById<TextView>(R.id.name).text =
                                                String.format(Locale.getDefault(),"真实姓名:%s",DataApi.payAccountInfo?.AliPayRealName)
                                            findViewById<TextView>(R.id.usernum).text =
                                                String.format(Locale.getDefault(),"提现账号:%s",DataApi.payAccountInfo?.AliPayAccount)
                                        }
                                    } else {
                                        ToastUtils.showToast("绑定失败")
                                    }
                                })
                            }
                    }
                } else if (wx.isSelected) {
                    // Opens the WeChat bind dialog with the same copy and launch behaviour as the
                    // cash button path, but it never leads to a submission.
                    weChatDialog?.cancel()
                    weChatDialog = AlertDialog.Builder(this@WithdrawActivity, R.style.transparent_dialog).create()
                    val view2 = LayoutInflater.from(this@WithdrawActivity)
                        .inflate(R.layout.dialog_bind_wx, null)
                    this.weChatDialog?.setView(view2)
                    this.weChatDialog?.show()
                    val window = this.weChatDialog?.window
                    window?.setLayout(this@WithdrawActivity.dip(330f), -2)
                    bindCopy(view2.findViewById(R.id.copyzh), view2.findViewById(R.id.usernum))
                    bindCopy(view2.findViewById(R.id.copygzh), view2.findViewById(R.id.wx_id))
                    DataApi.setWeChatAccountInfo(this@WithdrawActivity, this.createCallbackNullable() {wxAccount ->
                        view2.findViewById<TextView>(R.id.usernum).text = wxAccount
                    })
                    view2.findViewById<Button>(R.id.wx_cancel).setOnClickListener {  this.weChatDialog!!.cancel() }
                    view2.findViewById<Button>(R.id.bdWx).setOnClickListener {
                        if (AppLauncher.isPackageInstalled(AppLauncher.getWeChatPackageName())) {
                            val intent = Intent()
                            val componentName = ComponentName(
                                AppLauncher.getWeChatPackageName(),
                                "com.tencent.mm.ui.LauncherUI"
                            )
                            intent.action = Intent.ACTION_MAIN
                            intent.addCategory(Intent.CATEGORY_LAUNCHER)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.component = componentName
                            startActivity(intent)
                        } else {
                            ToastUtils.showToast("请安装微信")
                        }
                    }
                }
            }
            // Uses the cached payAccountInfo without fetching it again. The panel is hidden when
            // there is no user, no account info, or an empty WeChat account.
            com.zx.mj.zxrd.R.id.wx -> {
                alipay?.isSelected = false
                wx?.isSelected = true
                if (DataApi.userId == 0L || DataApi.payAccountInfo == null
                    || DataApi.payAccountInfo!!.WeChatAccount.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.zhxx).visibility = View.GONE
                    findViewById<TextView>(R.id.tips).visibility = View.GONE
                    findViewById<TextView>(R.id.modify_account).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.name).text = String.format(
                        Locale.getDefault(),"真实姓名:%s",DataApi.payAccountInfo?.WeChatRealName)
                    findViewById<TextView>(R.id.usernum).text = String.format(
                        Locale.getDefault(),"提现账号:%s",DataApi.payAccountInfo!!.WeChatAccount)
                    findViewById<LinearLayout>(R.id.zhxx).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tips).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.modify_account).visibility = View.VISIBLE
                    // The modify listener is attached only while the modify entry is visible.
                    findViewById<TextView>(R.id.modify_account).setOnClickListener(this)
                }
            }
            com.zx.mj.zxrd.R.id.alipay -> {
                alipay.isSelected = true
                wx.isSelected = false
                // Without a logged-in user, the channel selection still switches but the account
                // panel is left as it is.
                if (DataApi.userId == 0L) {
                    return
                }
                // Fetches the pay account info before deciding. The panel is hidden when no Alipay
                // real name is stored.
                DataApi.getPayAccountInfo {
                    if( DataApi.payAccountInfo!!.AliPayRealName.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.zhxx).visibility = View.GONE
                        findViewById<TextView>(R.id.tips).visibility = View.GONE
                        findViewById<TextView>(R.id.modify_account).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.name).text = String.format(
                            Locale.getDefault(),"真实姓名:%s",DataApi.payAccountInfo?.AliPayRealName)
                        findViewById<TextView>(R.id.usernum).text = String.format(
                            Locale.getDefault(),"提现账号:%s",DataApi.payAccountInfo?.AliPayAccount)
                        findViewById<LinearLayout>(R.id.zhxx).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tips).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.modify_account).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.modify_account).setOnClickListener(this)
                    }
                }
            }
            // Opens the withdrawal record list.
            R.id.other -> startActivity<WithdrawRecordActivity>()
        }
    }

    /**
     * Runs on each return to the screen, so the channel, selection and option list are rebuilt
     * from fresh server data.
     */
    override fun onResume() {
        super.onResume()
        // Resetting selectedIndex and withdrawList here means a tile must be picked again after
        // every resume.
        if (alipay != null) {
            onClick(alipay)
            this.selectedIndex = -1
            this.withdrawList = null
            this.txViews.clear()
        }
        // The options load only when a user id is present. Otherwise txlin keeps whatever it
        // showed before.
        if (DataApi.userId != 0L) {
            loadAccountInfo()
        }
        // Calls the run-app prompt on every resume, separate from the callback form used before
        // large withdrawals.
        RunAppPrompt.promptRunApp(this)
    }
}
