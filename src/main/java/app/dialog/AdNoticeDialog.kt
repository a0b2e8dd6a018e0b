/*
 * Shows an ad-notice dialog. show() packs its arguments and a join point built from staticPart
 * into a state array, wraps them in an AdNoticeShowJoinPoint and passes that closure to
 * IgnoreAspect.ignore; the closure's run calls doShow, which builds the dialog. staticPart must be
 * set before show() runs, and the object's init block does that through preClinit. Cancelling the
 * dialog ends in the caller's dismiss callback.
 */
package app.dialog

import android.app.Activity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ads.GlideManager
import app.dialog.share.ShareAdDialogs
import com.abase.view.weight.MyDialog
import com.wjabase.R
import com.zx.common.aspect.IgnoreAspect
import com.zx.common.aspect.annotations.IgnoreException
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory

object AdNoticeDialog {

    @JvmField
    var staticPart: JoinPoint.StaticPart? = null

    init {
        // Runs once, on first use of the object, so staticPart is ready before any show() call
        // builds a join point from it.
        preClinit()
    }

    // Builds the static join point that describes show()
    @JvmStatic
    fun preClinit() {
        val factory = Factory("AdNoticeDialog.kt", AdNoticeDialog::class.java)
        staticPart = factory.makeSJP(
            "method-execution",
            factory.makeMethodSig(
                "11", "show", "com.zx.zhuanqian.ui.dialog.AdNoticeDialog",
                "android.app.Activity:java.lang.String:java.lang.String:int:java.lang.String:kotlin.jvm.functions.Function0",
                "context:title:desc:iconId:cancelText:dismiss", "", "void"
            ),
            0
        )
    }

    @JvmStatic
    fun doShow(instance: AdNoticeDialog, context: Activity, title: String, desc: String, iconId: Int, cancelText: String, dismiss: () -> Unit, joinPoint: JoinPoint?) {
        val dialog = MyDialog(context, R.style.transparent_dialog)
        val root = LayoutInflater.from(context).inflate(com.zx.mj.zxrd.R.layout.dialog_ad_award_detail, null)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(root)
        GlideManager.with(root).load(iconId).into(root.findViewById<ImageView>(com.zx.zhuanqian.R.id.iv_tip)!!)
        root.findViewById<TextView>(com.zx.zhuanqian.R.id.award_title)?.text = title
        root.findViewById<TextView>(com.zx.zhuanqian.R.id.tv1)?.text = desc
        // The layout's second text line and coin total are hidden, so only the icon, title, desc
        // and cancel label appear.
        root.findViewById<TextView>(com.zx.zhuanqian.R.id.tv2)?.visibility = View.GONE
        root.findViewById<TextView>(com.zx.zhuanqian.R.id.coins_sum)?.visibility = View.GONE
        val cancelView: TextView = root.findViewById(com.zx.zhuanqian.R.id.tv_cancel)
        cancelView.text = cancelText
        ShareAdDialogs.showAdDialog(context, dialog, root)
        cancelView.setOnClickListener {
            // Cancelling also dismisses the dialog, so the dismiss listener below runs and the
            // caller's callback fires.
            dialog.cancel()
        }
        dialog.setOnDismissListener {
            dismiss()
        }
        // Returning true consumes the back key, and outside touches are already ignored, so in
        // this code the cancel view closes the dialog; other keys return false and get default
        // handling.
        dialog.setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    // Runs doShow through IgnoreAspect
    @IgnoreException
    fun show(context: Activity, title: String, desc: String, iconId: Int, cancelText: String, dismiss: () -> Unit) {
        val joinPoint = Factory.makeJP(staticPart, this, this, arrayOf<Any?>(context, title, desc, Conversions.intObject(iconId), cancelText, dismiss))
        val aspect = IgnoreAspect.aspectOf()
        // This order must match the indices that AdNoticeShowJoinPoint.run casts: 0 this, 1
        // context, 2 title, 3 desc, 4 boxed iconId, 5 cancelText, 6 dismiss, 7 joinPoint.
        val state = arrayOf<Any?>(this, context, title, desc, Conversions.intObject(iconId), cancelText, dismiss, joinPoint)
        aspect.ignore(AdNoticeShowJoinPoint(state).linkClosureAndJoinPoint(69648))
    }
}
