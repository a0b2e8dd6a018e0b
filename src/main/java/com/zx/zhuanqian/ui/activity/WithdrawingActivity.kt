/*
 * Shows the screen confirming that a withdrawal was submitted. The amount and account come from
 * the launching intent's "withdrawCash" and "withdrawAccount" extras, and the time shown is the
 * device clock when the screen opens. A detail request keyed by the "id" extra fills the next_time
 * view from the returned record's CreateTime.
 */
package com.zx.zhuanqian.ui.activity

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.model.UserWithdrawDetailsRsp as UserWithdrawDetails
import app.order.state.TitleBarActivity
import com.zx.common.utils.createCallback
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WithdrawingActivity : TitleBarActivity() {
    override fun setContentView(): Int = R.layout.activity_withdrawing
    override fun afertOp() {
        super.afertOp()

        title_content.text = "提交成功"
        title_content.setTextColor(ContextCompat.getColor(this, R.color.text_color))
        backto_img.setImageResource(R.mipmap.back_icon)
        // A missing extra is passed as null, and %s formats it as the text "null".
        findViewById<TextView>(R.id.money).text = String.format(
                Locale.getDefault(),
                "本次提现金额:%s",
                intent.getStringExtra("withdrawCash")
        )
        findViewById<TextView>(R.id.alipay_num).text = String.format(
                Locale.getDefault(),
                "本次提现账户:%s",
                intent.getStringExtra("withdrawAccount")
        )
        findViewById<TextView>(R.id.time).text = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
        ).format(Date())
        // A missing "id" extra is sent as 0. The view is only filled when the result is enabled
        // and carries a payload; otherwise next_time keeps its layout text.
        DataApi.getWithdrawDetail(
                intent.getLongExtra("id", 0),
                createCallback<app.model.GenericResult<UserWithdrawDetails>>() {
                    if (it.enabled && it.payload != null) {
                        findViewById<TextView>(R.id.next_time).text = it.payload!!.CreateTime.toString()
                    }
                }
        )
    }
}
