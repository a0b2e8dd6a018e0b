/*
 * Shows a red-packet dialog for new users with a welcome image, and reports through the callback
 * whether the user left it by tapping the open or login image rather than a close button. The
 * dialog has a fixed width and does not close on an outside touch. The Boolean return only says
 * whether building and showing the dialog succeeded. The callback runs later, when the dialog is
 * dismissed.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ads.GlideManager
import com.abase.util.AbViewUtil
import com.abase.view.weight.MyDialog
import com.wjabase.R

object NewerRedPackageDialog {
    //红包 适配新用户红包
    fun showNewerRedPackage(context: Context, callback: (Boolean) -> Unit): Boolean {
        try {
            // Captured by the click lambdas and read by the dismiss listener; the open and login
            // handlers set it before calling dismiss(), while the two close buttons leave it
            // false.
            var clicked = false
            val mMyDialog = MyDialog(context, R.style.transparent_dialog)
            val dialogView = LayoutInflater.from(context)
                    .inflate(com.zx.mj.zxrd.R.layout.dialog_newer_red_package, null)
            mMyDialog.setCanceledOnTouchOutside(false)
            mMyDialog.setView(dialogView)
            mMyDialog.show()
            // Width is fixed at 330 dp converted to pixels; height wraps the content.
            mMyDialog.window!!.setLayout(AbViewUtil.dip2px(context, 330f).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            val tvHotPackageMoney =
                dialogView.findViewById<TextView>(com.zx.zhuanqian.R.id.tv_hot_package_money)
            tvHotPackageMoney.visibility = View.GONE
            val ivLogin =
                dialogView.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_login)
            ivLogin.visibility = View.GONE
            val ivOpen =
                dialogView.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_open)
            ivOpen.visibility = View.GONE
            GlideManager.with(dialogView).load(com.zx.mj.zxrd.R.drawable.welcome_newer)
                .into(dialogView.findViewById<ImageView>(com.zx.zhuanqian.R.id.red_front_shape))
            tvHotPackageMoney.visibility = View.VISIBLE
            ivLogin.visibility = View.VISIBLE
            ivOpen.visibility = View.VISIBLE

            dialogView.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_open).setOnClickListener {
                clicked = true
                mMyDialog.dismiss()
            }
            dialogView.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_login).setOnClickListener {
                clicked = true
                mMyDialog.dismiss()
            }
            // Every exit path calls dismiss(), so the callback receives whatever the click
            // handlers left in the flag, for example false after iv_back_close.
            mMyDialog.setOnDismissListener {
                callback(clicked)
            }
            dialogView.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_back_close).setOnClickListener {
                mMyDialog.dismiss()
            }
            dialogView.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_front_close).setOnClickListener {
                mMyDialog.dismiss()
            }
        } catch (e: Exception) {
            // Any exception while inflating, showing or wiring the views returns false, and the
            // callback may then never run.
            return false
        }
        return true
    }
}
