/*
 * Shows the account-cancellation dialog on the top activity. show() passes a join point and
 * closure to IgnoreAspect.ignore, and the closure's run calls doShow, which resets clickCount and
 * wires the views. The singleton ConfirmClickListener shares clickCount across dialogs, so each
 * doShow restarts the count. The confirm view must be tapped eight times before
 * DataApi.clearAccount runs and the app exits.
 */
package app.dialog

import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.boot.CommonDialog
import app.coroutine.ToastManager
import com.zx.common.aspect.IgnoreAspect
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.getColor
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

object CancelAccountDialog {

    /**
     * Counts taps on the confirm view since the last doShow; doShow resets it to 0.
     */
    private var clickCount = 0

    @JvmField
    var staticPart: JoinPoint.StaticPart? = null

    init {
        preClinit()
    }

    object ConfirmClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Example: taps one to seven raise clickCount from 0 to 7, and the toast counts down
            // 7, 6 … 1 taps remaining; the eighth tap finds 7, which is not below 7, and takes the
            // else branch.
            if (clickCount < 7) {
                clickCount++
                ToastManager.showToast("再点 ${8 - clickCount} 次永久注销账户，请谨慎选择！！", duration = android.widget.Toast.LENGTH_LONG,
                    gravity = Gravity.BOTTOM)
            } else {
                DataApi.clearAccount()

                ToastManager.showToast("注销中，请稍等.....", duration = android.widget.Toast.LENGTH_LONG,
                    gravity = Gravity.BOTTOM)
                // Blocks further taps, so clearAccount is not called again during the one-second
                // wait before exit.
                v?.isClickable = false
                ExtensionsUtils.postDelayed(CancelAccountDialog, 1000) {
                    ActivityStackManager.exit()
                }
            }
        }

    }

    // Builds the static join point that describes show()
    @JvmStatic
    fun preClinit() {
        val factory = Factory("CancelAccountDialog.kt", CancelAccountDialog::class.java)
        staticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig("11", "show", "com.zx.zhuanqian.ui.dialog.CancelAccountDialog", "", "", "", "void"),
            21
        )
    }

    @JvmStatic
    fun doShow(instance: CancelAccountDialog, joinPoint: JoinPoint?) {
        clickCount = 0
        val context = ActivityStackManager.getTopActivity()
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_account, null)
        val partColor = root.findViewById<TextView>(com.zx.zhuanqian.R.id.cancel_account_notice)
        // LinkMovementMethod makes links in the notice text clickable, and the transparent
        // highlight hides the tap highlight.
        partColor.movementMethod = LinkMovementMethod.getInstance()
        partColor.highlightColor = getColor(android.R.color.transparent)

        val comfirmView = root.findViewById<TextView>(com.zx.zhuanqian.R.id.cancel_account_comfirm)
        comfirmView.setOnClickListener(ConfirmClickListener)

        // context comes from getTopActivity and is forced non-null here, so doShow needs an
        // activity on the stack.
        val dialog = CommonDialog.create(context!!, root, CommonDialog.transparentStyle)
        val closeView = root.findViewById<TextView>(com.zx.zhuanqian.R.id.cancel_account_close)
        dialog.setViewClickListener(closeView)
        dialog.showFor(-1L)
        dialog.setCancelable(true)
    }

    // Runs doShow through IgnoreAspect
    @IgnoreException
    fun show() {
        val joinPoint = Factory.makeJP(staticPart, this, this)
        val aspect = IgnoreAspect.aspectOf()
        val state = arrayOf<Any?>(this, joinPoint)
        aspect.ignore(CancelAccountShowJoinPoint(state).linkClosureAndJoinPoint(69648))
    }
}
