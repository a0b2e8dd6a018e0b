package app.loading

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.abase.global.GlideApp
import com.abase.util.AbViewUtil
import com.abase.view.weight.MyDialog
import com.wjabase.R

/**
 * Each show() cancels any earlier dialog before making a new MyDialog, so only one is shown at a
 * time; dismiss() does nothing before any show().
 */
class LoadingDialog {

    var dialog: MyDialog? = null

    fun dismiss() {
        dialog?.cancel()
    }

    fun show(context: Context) {
        dialog?.cancel()
        dialog = MyDialog(context, R.style.transparent_dialog)
        val loading = ImageView(context).apply {
            // A 70dp square view, sized in pixels for this device.
            val dp = AbViewUtil.dp2px(context, 70f)
            layoutParams = ViewGroup.LayoutParams(dp, dp)
            GlideApp.with(context)
                .load(com.zx.mj.zxrd.R.drawable.gif)
                .into(this)
        }
        dialog!!.setView(loading)
        dialog!!.show()
    }
}
