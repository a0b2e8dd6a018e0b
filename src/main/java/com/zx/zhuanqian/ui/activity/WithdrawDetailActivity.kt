/*
 * Shows the details of one withdrawal request, fetched by DataApi.getWithdrawDetail using the Long
 * "id" intent extra. afertOp first restyles the title bar and wires three click targets: the retry
 * view, the feedback row and the accelerator button. It then starts the first load, and the retry
 * view calls that same load again. On success, the callback fills the text views from the payload,
 * and a when over CashState sets the status text, the colours and the visibility of the
 * arrival-time row and notes. On failure, it switches the no-data view to type 1 and hides the
 * accelerator. The accelerator's dialog offers either the praise screen or the video screen,
 * depending on BaseMineFragment.isEligibleForFullscreenAd.
 */
package com.zx.zhuanqian.ui.activity

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.enums.CashState
import app.enums.PayChannel
import com.wj.ktutils.AnkoInternals
import com.zx.common.utils.createCallback
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.ui.weight.NoDataView
import app.ads.AdManager
import app.order.state.TitleBarActivity
import app.dialog.NoticeDialog
import app.mine.fragment.BaseMineFragment
import app.download.MixUtils
import java.util.Locale

/**
 * Implements View.OnClickListener only for the feedback row; the retry view and the accelerator
 * use their own lambdas.
 */
class WithdrawDetailActivity : TitleBarActivity(), View.OnClickListener {


    override fun setContentView(): Int {
        return R.layout.activity_withdraw_detail
    }

    /**
     * super runs first, so the title colour and back icon set below are applied after whatever the
     * base setup did.
     */
    override fun afertOp() {
        super.afertOp()

        title_content.setTextColor(ContextCompat.getColor(this, R.color.text_color))
        backto_img.setImageResource(R.mipmap.back_icon)
        // Without a "name" extra, the title keeps the text it already had.
        if (intent.hasExtra("name")) {
            val title = intent.getStringExtra("name")
            title_content.text = title
        }

        //点击无网络提示布局重新加载
        findViewById<NoDataView>(R.id.noNetView)?.setOnClickListener {
            retryLoad(this)
        }

        //问题反馈
        findViewById<LinearLayout>(R.id.had_question).setOnClickListener(this)

        // The load is started before the accelerator listener is attached; the button's visibility
        // is decided later, inside the load callback.
        loadWithdrawDetail()
        findViewById<Button>(R.id.accelerator)?.setOnClickListener {

            //根据开关选择五星好评或看返奖视频
            if (BaseMineFragment.isEligibleForFullscreenAd()) {
                //显示去五星好评对话框
                val dialog = NoticeDialog.create(this);
                dialog.setTitleText("提现加速");
                dialog.setDescription("如果您的提现申请还在审核中，可以通过如下两种捷径缩短审核时间！");
                dialog.setConfirmButton("五星好评", object : NoticeDialog.ConfirmCallback {
                    override fun onConfirm() {
                        //跳转五星好评
                        AnkoInternals.internalStartActivity(this@WithdrawDetailActivity, PraiseRewardActivity::class.java, arrayOf())
                        // After starting the target screen this detail activity finishes, so it is
                        // removed from the back stack.
                        finish()
                    }

                })

                // The cancel handler is a shared object, so every dialog built here reuses the
                // same instance and keeps no per-dialog state.
                dialog.setCancelButton("邀请好友返现", InviteCancelListener)
                dialog.show()
            } else {
                //显示看返奖视频对话框
                val dialog = NoticeDialog.create(this);
                dialog.setTitleText("提现加速");
                dialog.setDescription("如果您的提现申请还在审核中，可以通过如下两种捷径缩短审核时间！");
                dialog.setConfirmButton("看返奖视频", object : NoticeDialog.ConfirmCallback {
                    override fun onConfirm() {
                        //看返奖视频
                        AnkoInternals.internalStartActivity(this@WithdrawDetailActivity, IncentiveVideoActivity::class.java, arrayOf())
                        finish()
                    }

                })
                dialog.setCancelButton("邀请好友返现", InviteCancelListener)
                dialog.show()
            }
        }

    }

    /**
     * v!! throws if the view is null; the id is matched against com.zx.mj.zxrd.R rather than the
     * com.zx.zhuanqian.R used for findViewById.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            com.zx.mj.zxrd.R.id.had_question -> {//问题反馈
                // The QQ value comes through safe calls, so joinQqGroup receives null when
                // appSettings or showControlInfo is null.
                MixUtils.joinQqGroup(this@WithdrawDetailActivity, DataApi.appSettings?.showControlInfo?.QQ)
            }

        }
    }


    /**
     * The activity is passed in explicitly, but the call site always passes this, so this just
     * reruns loadWithdrawDetail on the same screen.
     */
    private fun retryLoad(activity: WithdrawDetailActivity) {
        activity.loadWithdrawDetail()
    }

    /**
     * A missing "id" extra is sent as 0. Views hidden by one response are made visible again only
     * in the DrawCashSuccess branch (dzTime, ll_notes) or by the adEnabled check, so a reload
     * otherwise keeps earlier GONE settings.
     */
    fun loadWithdrawDetail() {
        //上传参数
        DataApi.getWithdrawDetail(intent.getLongExtra("id", 0), this.createCallback() {
            // enabled selects the success path; payload!! then throws if the payload is null.
            if (it.enabled) {
                //数据请求成功
                findViewById<NoDataView>(R.id.noNetView)?.visibility = View.GONE

                //提现相关数据
                val data = it.payload!!
                // Remark first gets the channel's code and is then overwritten for three known
                // channels; for example, AliPay shows 提现-支付宝, while any other channel keeps its
                // raw code.
                findViewById<TextView>(R.id.Remark).text = data.ThirdChannel.code
                findViewById<TextView>(R.id.remarkInfo).text = data.Remark

                if (data.ThirdChannel == PayChannel.Unknown) {
                    findViewById<TextView>(R.id.Remark).text = "未知"
                }
                if (data.ThirdChannel == PayChannel.AliPay) {
                    findViewById<TextView>(R.id.Remark).text = "提现-支付宝"
                }
                if (data.ThirdChannel == PayChannel.WeChatPay) {
                    findViewById<TextView>(R.id.Remark).text = "提现-微信"
                }

                //提现数额
                findViewById<TextView>(R.id.AmountToCredit).text = String.format(Locale.getDefault(), "%s元", data.Amount)
                //账号
                findViewById<TextView>(R.id.tv_realName).text = data.ThirdPayeeRealName
                findViewById<TextView>(R.id.tv_account).text = data.ThirdPayeeAccount
                //提交时间
                findViewById<TextView>(R.id.tv_submitTime).text = data.CreateTime

                // A null GetCashTime hides the arrival row here, but a non-null value only sets
                // its text; the row is made visible only in the DrawCashSuccess branch.
                if (data.GetCashTime == null) {
                    findViewById<LinearLayout>(R.id.dzTime).visibility = View.GONE
                } else {
                    //到账时间
                    findViewById<TextView>(R.id.dz_time).text = data.GetCashTime
                }

                //批次号
                findViewById<TextView>(R.id.BatchNo).text = data.BatchNo

                //提现状态
                when (data.CashState) {
                    // Unkown and Cancel change only the state text and colours, leaving the time
                    // label, notes and rows as they were.
                    CashState.Unkown -> { //未知
                        findViewById<TextView>(R.id.state).text = "未知"
                        findViewById<TextView>(R.id.AmountToCredit).setTextColor(ContextCompat.getColor(this, R.color.text_gray_3_color))
                        findViewById<TextView>(R.id.state).setTextColor(ContextCompat.getColor(this, R.color.theme_color))
                    }

                    // Auditing sets an estimate label and a notes text but hides both ll_notes and
                    // dzTime.
                    CashState.Auditing -> { //审核中
                        findViewById<TextView>(R.id.state).text = "审核通过后打款"

                        findViewById<TextView>(R.id.AmountToCredit).setTextColor(ContextCompat.getColor(this, R.color.text_gray_3_color))
                        findViewById<TextView>(R.id.state).setTextColor(ContextCompat.getColor(this, R.color.theme_color))

                        findViewById<TextView>(R.id.tv_time).text = "预计到账时间"
                        findViewById<LinearLayout>(R.id.ll_notes).visibility = View.GONE
                        findViewById<TextView>(R.id.notes).text = "审核通过后预计5-10个工作日内到账，状态更新有延迟，以实际到账为准"

                        findViewById<LinearLayout>(R.id.dzTime).visibility = View.GONE
                    }

                    CashState.Cancel -> {//取消
                        findViewById<TextView>(R.id.state).text = "取消"

                        findViewById<TextView>(R.id.AmountToCredit).setTextColor(ContextCompat.getColor(this, R.color.text_gray_3_color))
                        findViewById<TextView>(R.id.state).setTextColor(ContextCompat.getColor(this, R.color.theme_color))

                    }

                    // Failure branches copy Remark into notes. AuditFailure and both AuditCashPay
                    // failure states also turn the amount red.
                    CashState.AuditFailure -> {//审核失败

                        findViewById<TextView>(R.id.state).text = "审核失败"

                        findViewById<TextView>(R.id.AmountToCredit).setTextColor(ContextCompat.getColor(this, R.color.textRed))
                        findViewById<TextView>(R.id.state).setTextColor(ContextCompat.getColor(this, R.color.textRed))

                        findViewById<LinearLayout>(R.id.dzTime).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_notes).visibility = View.GONE
                        findViewById<TextView>(R.id.notes).text = data.Remark
                    }

                    CashState.DrawCashing -> {//提现中
                        findViewById<TextView>(R.id.state).text = "提现中"

                        findViewById<TextView>(R.id.AmountToCredit).setTextColor(ContextCompat.getColor(this, R.color.text_gray_3_color))
                        findViewById<TextView>(R.id.state).setTextColor(ContextCompat.getColor(this, R.color.theme_color))

                        findViewById<TextView>(R.id.tv_time).text = "预计到账时间"
                        findViewById<LinearLayout>(R.id.ll_notes).visibility = View.GONE
                        findViewById<TextView>(R.id.notes).text = "预计1-2个工作日内到账，周末节假日顺延"

                        findViewById<LinearLayout>(R.id.dzTime).visibility = View.GONE
                    }

                    // DrawCashFailure and both DefrayingCashPay failure states keep the amount
                    // gray and turn only the state text red.
                    CashState.DrawCashFailure -> { //提现失败

                        findViewById<TextView>(R.id.state).text = "提现失败"

                        findViewById<TextView>(R.id.AmountToCredit).setTextColor(ContextCompat.getColor(this, R.color.text_gray_3_color))
                        findViewById<TextView>(R.id.state).setTextColor(ContextCompat.getColor(this, R.color.textRed))

                        findViewById<LinearLayout>(R.id.dzTime).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_notes).visibility = View.GONE
                        findViewById<TextView>(R.id.notes).text = data.Remark
                    }

                    // This is the only branch that sets ll_notes and dzTime to VISIBLE, and it
                    // hides the notes text view instead.
                    CashState.DrawCashSuccess -> {  //提现成功

                        findViewById<TextView>(R.id.state).text = "提现成功"
                        findViewById<TextView>(R.id.AmountToCredit).setTextColor(ContextCompat.getColor(this, R.color.text_gray_3_color))
                        // The hex literal exceeds Int.MAX_VALUE, so Kotlin types it as Long, and
                        // toInt turns it into the signed ARGB int that setTextColor takes.
                        findViewById<TextView>(R.id.state).setTextColor(0xFF0BBB51.toInt())
                        findViewById<TextView>(R.id.tv_time).text = "到账时间"
                        findViewById<LinearLayout>(R.id.ll_notes).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.notes).visibility = View.GONE

                        // The GetCashTime check is repeated here so that a reload can show the
                        // arrival row again after an earlier response hid it.
                        if (data.GetCashTime == null) {
                            findViewById<LinearLayout>(R.id.dzTime).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.dzTime).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.dz_time).text = data.GetCashTime
                        }
                    }

                    // DefrayingCashPay shows the same estimate text as DrawCashing.
                    CashState.DefrayingCashPay -> {//待支付

                        findViewById<TextView>(R.id.state).text = "待支付"

                        findViewById<TextView>(R.id.AmountToCredit).setTextColor(ContextCompat.getColor(this, R.color.text_gray_3_color))
                        findViewById<TextView>(R.id.state).setTextColor(ContextCompat.getColor(this, R.color.theme_color))
                        findViewById<TextView>(R.id.tv_time).text = "预计到账时间"
                        findViewById<LinearLayout>(R.id.ll_notes).visibility = View.GONE
                        findViewById<TextView>(R.id.notes).text = "预计1-2个工作日内到账，周末节假日顺延"

                        findViewById<LinearLayout>(R.id.dzTime).visibility = View.GONE
                    }


                    // Both AuditCashPay failure states show the same 审核失败 text as AuditFailure, so
                    // refunded and not-refunded look alike on screen.
                    CashState.AuditCashPay_Failed_Not_Refunded -> { //失败，未退还

                        findViewById<TextView>(R.id.state).text = "审核失败"

                        findViewById<TextView>(R.id.AmountToCredit).setTextColor(ContextCompat.getColor(this, R.color.textRed))
                        findViewById<TextView>(R.id.state).setTextColor(ContextCompat.getColor(this, R.color.textRed))

                        findViewById<LinearLayout>(R.id.dzTime).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_notes).visibility = View.GONE

                        findViewById<TextView>(R.id.notes).text = data.Remark
                    }

                    CashState.AuditCashPay_Failed_Refunded -> { //失败，已退还

                        findViewById<TextView>(R.id.state).text = "审核失败"

                        findViewById<TextView>(R.id.AmountToCredit).setTextColor(ContextCompat.getColor(this, R.color.textRed))
                        findViewById<TextView>(R.id.state).setTextColor(ContextCompat.getColor(this, R.color.textRed))

                        findViewById<LinearLayout>(R.id.dzTime).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_notes).visibility = View.GONE
                        findViewById<TextView>(R.id.notes).text = data.Remark
                    }

                    // Both DefrayingCashPay failure states read 提现失败 like DrawCashFailure,
                    // differing only in the Remark copied into notes.
                    CashState.DefrayingCashPay_Failed_Balance -> { //提现失败-余额

                        findViewById<TextView>(R.id.state).text = "提现失败"

                        findViewById<TextView>(R.id.AmountToCredit).setTextColor(ContextCompat.getColor(this, R.color.text_gray_3_color))
                        findViewById<TextView>(R.id.state).setTextColor(ContextCompat.getColor(this, R.color.textRed))

                        findViewById<LinearLayout>(R.id.dzTime).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_notes).visibility = View.GONE

                        findViewById<TextView>(R.id.notes).text = data.Remark
                    }

                    CashState.DefrayingCashPay_Failed_Account -> { //提现失败-账号

                        findViewById<TextView>(R.id.state).text = "提现失败"

                        findViewById<TextView>(R.id.AmountToCredit).setTextColor(ContextCompat.getColor(this, R.color.text_gray_3_color))
                        findViewById<TextView>(R.id.state).setTextColor(ContextCompat.getColor(this, R.color.textRed))

                        findViewById<LinearLayout>(R.id.dzTime).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_notes).visibility = View.GONE
                        findViewById<TextView>(R.id.notes).text = data.Remark

                    }

                    // AppInvalid puts a long message in the state view itself, in theme colour,
                    // and sets a notes text while ll_notes stays hidden.
                    CashState.AppInvalid -> {//应用无效

                        findViewById<TextView>(R.id.state).text = "您的应用可能遭到破坏，请先卸载，然后通过正规应用商店搜索下载并重新安装。"

                        findViewById<TextView>(R.id.AmountToCredit).setTextColor(ContextCompat.getColor(this, R.color.text_gray_3_color))
                        findViewById<TextView>(R.id.state).setTextColor(ContextCompat.getColor(this, R.color.theme_color))
                        findViewById<TextView>(R.id.tv_time).text = "预计到账时间"
                        findViewById<LinearLayout>(R.id.ll_notes).visibility = View.GONE
                        findViewById<TextView>(R.id.notes).text = "造成的不便深表歉意，不过请放心，您的提现申请依然有效"

                        findViewById<LinearLayout>(R.id.dzTime).visibility = View.GONE
                    }
                }


                //根据开关显示加速按钮
                if (AdManager.adEnabled) {
                    findViewById<Button>(R.id.accelerator)?.visibility = View.VISIBLE
                } else {
                    findViewById<Button>(R.id.accelerator)?.visibility = View.GONE
                }
            } else {
                //数据请求失败
                findViewById<NoDataView>(R.id.noNetView)?.setType(1)
                findViewById<Button>(R.id.accelerator)?.visibility = View.GONE
            }
        })
    }
}
