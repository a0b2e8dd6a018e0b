/*
 * Wraps AlertDialog with a fixed content view and no cancelling on an outside touch. The bottom
 * style also pins the window full-width to the bottom of the screen with its own animation. The
 * helper methods return the dialog so calls can chain, and showFor can close it after a delay.
 */
package app.boot

import com.zx.common.utils.ExtensionsUtils
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.zx.common.R
import com.zx.common.utils.postDelayed

open class CommonDialog(
    context: Context,
    view: View,
    style: Int
) : AlertDialog(context, style) {

    init {
        setView(view)
        // 设置通用属性
        setCanceledOnTouchOutside(false)
        
        // 底部样式特殊处理
        if (style == bottomStyle) {
            window!!.apply {
                decorView.setPadding(0, 0, 0, 0)
                setGravity(Gravity.BOTTOM)
                attributes = attributes.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
                setWindowAnimations(R.style.CommonBottomDialogAnim)
            }
        }
    }

    // 快捷方法：点击外部关闭
    fun cancelOnTouchOutside(): CommonDialog {
        setCanceledOnTouchOutside(true)
        return this
    }

    // 快捷方法：关闭监听
    fun setOnDismissAction(listener: () -> Unit): CommonDialog {
        super.setOnDismissListener { listener() }
        return this
    }

    // 视图点击快捷方法
    fun setViewClickListener(view: View?, listener: () -> Unit = {}): CommonDialog {
        // A null view makes this a no-op. A click runs the listener first, then dismisses the
        // dialog.
        view?.setOnClickListener {
            listener()
            dismiss()
        }
        return this
    }

    // 显示快捷方法
    fun showFor(durationMs: Long): CommonDialog {
        super.show()

        // A duration of zero or less leaves the dialog open, and the isShowing check skips dialogs
        // that are already closed.
        if (durationMs > 0) {
            ExtensionsUtils.postDelayed(this, durationMs) {
                if(isShowing)
                    dismiss()
            }
        }
        return this
    }

    companion object Factory {
        var transparentStyle = R.style.CommonTransparentDialog
        var bottomStyle = R.style.CommonBottomDialog

        fun create(
            context: Context,
            view: View,
            style: Int,
        ) = CommonDialog(context, view, style)
    }

}
