/*
 * Builds and shows the privacy notice dialog on the top activity, rewriting the layout's texts
 * before showing it. The first text has a fixed phrase replaced by the app name, which is then
 * coloured. The second text has the app name coloured, and three bracketed keywords become
 * clickable spans that open WebViewActivity with a url and name extra. The close label exits the
 * app and the main button runs the callback. The dialog is made non-cancelable after it is shown.
 */
package app.dialog

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.TextView
import app.boot.CommonDialog
import app.resource.AppResource
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.changeKeyTextColor
import com.zx.common.utils.getColor
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.common.utils.setKeyClickListener
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.ui.activity.WebViewActivity

object PrivacyDialog {
    @IgnoreException
    fun show(callback: () -> Unit) {
        // If no activity is on the stack, act is null and the act!! passed to CommonDialog.create
        // throws.
        val act = ActivityStackManager.getTopActivity()
        //加载布局
        val customDialog = LayoutInflater.from(act)
                .inflate(R.layout.dialog_privacy_notice, null)

        // 自定义dialog 提示文本
        val textView = customDialog.findViewById<TextView>(com.zx.zhuanqian.R.id.dialog_privacy_notice1)!!
        val text = textView.text.toString()
        // Every occurrence of the literal 本产品 in the layout text becomes the app name, and the
        // same name is then passed as the key to colour.
        val replace = text.replace("本产品", getStringWithDefaultContext(com.wjabase.R.string.app_name))
        val coloredText = changeKeyTextColor(
                getColor(R.color.textRed),
                replace,
                getStringWithDefaultContext(com.wjabase.R.string.app_name))
        val textView1 = customDialog.findViewById<TextView>(com.zx.zhuanqian.R.id.dialog_privacy_notice1)!!
        textView1.text = coloredText

        val textView2 = customDialog.findViewById<TextView>(com.zx.zhuanqian.R.id.dialog_privacy_notice2)!!
        val text2 = textView2.text.toString()

        val coloredText2 = changeKeyTextColor(
                getColor(R.color.textRed),
                text2,
                getStringWithDefaultContext(com.wjabase.R.string.app_name))
        // Each setKeyClickListener call takes the previous result as input, so the colouring and
        // spans build up in order: app name, privacy policy, service agreement, then the third
        // policy link; the keywords are matched as written, brackets included.
        val privacyText = setKeyClickListener(getColor(R.color.textRed), coloredText2, "【隐私政策】") {
            ActivityStackManager.startActivityWithExtras(
                    WebViewActivity::class.java,
                    "url" to AppResource.privacyUrl,
                    "name" to "隐私政策")
        }
        val agreementText = setKeyClickListener(getColor(R.color.theme_color), privacyText, "【用户服务协议】") {
            ActivityStackManager.startActivityWithExtras(
                    WebViewActivity::class.java,
                    "url" to AppResource.privacyAgreementUrl,
                    "name" to "用户服务协议")
        }
        val umengText = setKeyClickListener(getColor(R.color.theme_color), agreementText, "【友盟隐私政策】") {
            ActivityStackManager.startActivityWithExtras(
                    WebViewActivity::class.java,
                    "url" to "https://www.umeng.com/page/policy?spm=a211eg.10560647.0.0.547034dcafEUZJ",
                    "name" to "友盟隐私政策")
        }
        val textView3 = customDialog.findViewById<TextView>(com.zx.zhuanqian.R.id.dialog_privacy_notice2)!!
        textView3.text = umengText
        val textView4 = customDialog.findViewById<TextView>(com.zx.zhuanqian.R.id.dialog_privacy_notice2)!!
        // Clickable spans only react to taps when the TextView has LinkMovementMethod; the
        // transparent highlight colour hides the press tint on a link.
        textView4.movementMethod = LinkMovementMethod.getInstance()
        val textView5 = customDialog.findViewById<TextView>(com.zx.zhuanqian.R.id.dialog_privacy_notice2)!!
        textView5.setHighlightColor(getColor(android.R.color.transparent))

        //关闭应用
        customDialog.findViewById<TextView>(com.zx.zhuanqian.R.id.privacy_notice_close)!!
                .setOnClickListener {
                    // Declining exits the whole app through ActivityStackManager instead of just
                    // dismissing the dialog.
                    ActivityStackManager.exit()

                }
        val dialog = CommonDialog.create(
                act!!, customDialog, CommonDialog.transparentStyle)
        //指定按钮监听
        dialog.setViewClickListener(
                customDialog.findViewById<TextView>(com.zx.zhuanqian.R.id.dialog_privacy_btn)!!
        ) {
            // The callback is wired only to dialog_privacy_btn, so agreeing is the one path that
            // lets the caller continue.
            callback()
        }
        dialog.showFor(-1L)
        // Non-cancelable, so back presses do not close the dialog and the button or the close
        // label must be used.
        dialog.setCancelable(false)
    }
}
