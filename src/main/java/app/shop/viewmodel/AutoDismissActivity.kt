/*
 * Base activity that creates one waiting dialog on first use and shows it with a three-second
 * auto-dismiss timer. showDialog cancels any pending timer before posting a new one, so repeated
 * calls restart the countdown. The hide, timer and destroy paths all call ensureDialog first, so
 * the dialog exists before it is dismissed.
 */
package app.shop.viewmodel

import android.os.Handler
import app.dialog.WaitingDialog
import com.zx.common.base.BaseActivity
import lib.insets.WindowInsetsHelper

open class AutoDismissActivity : BaseActivity() {
    /**
     * runCatching stops an exception from the timed dismiss from escaping the handler callback.
     */
    private val dismissTask = Runnable { runCatching { hideDialog() }}
    private val handler = Handler()
    private var loadingDialog: WaitingDialog? = null
    fun hideDialog() {
        ensureDialog()
        loadingDialog!!.dismiss()
    }
    fun showDialog() {
        ensureDialog()
        handler.removeCallbacks(dismissTask)
        handler.postDelayed(dismissTask, 3000)
        loadingDialog!!.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        ensureDialog()
        handler.removeCallbacks(dismissTask)
        loadingDialog!!.dismiss()
    }

    fun onDialogDismissed() { }

    fun fitStatusBar() {
        WindowInsetsHelper.applyTo(window.decorView)
    }
    private fun ensureDialog() {
        if (loadingDialog == null) {
            val dialog = WaitingDialog.create(this)
            dialog.setOnDismissListener { onDialogDismissed() }
            loadingDialog = dialog
        }
    }
}
