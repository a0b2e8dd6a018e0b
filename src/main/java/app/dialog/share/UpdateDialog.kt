/*
 * Shows an app-update prompt built from DataApi.appSettings.updateInfo, then downloads and
 * installs the APK it points to. showIfRequired decides whether to show the prompt, and
 * createDialog builds it. Pressing confirm swaps the buttons for a progress bar and starts
 * ApkDownloader with a listener that installs the APK when the download finishes. In forced mode
 * the prompt cannot be closed by back or cancel, and it reopens after an install or a failure.
 * Every dismissal cancels the download for the same URL.
 */
package app.dialog.share

import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.coroutine.AppLauncher
import com.abase.view.weight.MyDialog
import com.wjabase.R
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.view.DownloadProgressBar
import com.zx.zhuanqian.data.DataApi
import app.download.ApkDownloader
import app.download.ToastUtils
import java.io.File

object UpdateDialog {

	/**
	 * Returns true only when a dialog was shown. Any exception, such as a missing setting hit by
	 * the !! operators, is swallowed and gives false.
	 */
	fun showIfRequired(content: Context, force: Boolean): Boolean {
		try {
			if (DataApi.appSettings!!.updateInfo!!.askUpdate) {
				val isDownloading = ApkDownloader.download(DataApi.appSettings!!.updateInfo!!.updateApkUrl!!, null);
				val isForceUpdate = DataApi.appSettings!!.updateInfo!!.isForceUpdate
				// For example, with askUpdate true, isForceUpdate false, force false and download
				// returning false, no dialog is shown and the method returns false.
				if (isForceUpdate || force || isDownloading) {
					createDialog(content, isForceUpdate).show()
					return true
				}
			}
		} catch (e: Exception) {
			//如果配置获取失败
		}
		return false
	}


	fun createDialog(context: Context, force: Boolean): MyDialog {
		val dialog = MyDialog(context, R.style.transparent_dialog)
		val view = LayoutInflater.from(context).inflate(com.zx.mj.zxrd.R.layout.dialog_update, null)
		dialog.setView(view)
		dialog.setCanceledOnTouchOutside(false)


		view.findViewById<TextView>(com.zx.zhuanqian.R.id.content).text = DataApi.appSettings!!.updateInfo!!.updateDesc.toString()

		// In forced mode the cancel button is hidden. Otherwise cancel dismisses the dialog, which
		// also cancels the download through the dismiss listener.
		if (force) {
			view.findViewById<Button>(com.zx.zhuanqian.R.id.cancle).visibility = View.GONE
			view.findViewById<Button>(com.zx.zhuanqian.R.id.enter).setBackgroundResource(com.zx.mj.zxrd.R.drawable.update_full_confirm_bg);
			view.findViewById<Button>(com.zx.zhuanqian.R.id.enter).text = "我知道了"
		} else {
			view.findViewById<Button>(com.zx.zhuanqian.R.id.cancle).setOnClickListener(object : View.OnClickListener {
				override fun onClick(v: View) {
					dialog.dismiss()
				}
			})
		}
		val bar = view.findViewById<DownloadProgressBar>(com.zx.mj.zxrd.R.id.progress)
		bar?.setProgress(0)
		view.findViewById<Button>(com.zx.zhuanqian.R.id.enter).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				// Hiding the button row stops a second download from being started from this
				// dialog.
				view?.findViewById<LinearLayout>(com.zx.zhuanqian.R.id.btn_layout)?.visibility = View.GONE
				view?.findViewById<DownloadProgressBar>(com.zx.zhuanqian.R.id.progress)?.visibility = View.VISIBLE

				bar?.setProgress(0)
				bar?.setState(102)

				ApkDownloader.download(DataApi.appSettings!!.updateInfo!!.updateApkUrl!!, object : ApkDownloader.DownloadListener2 {
					override fun onDownloadComplete(file: File) {
						bar?.progress = 100;
						// The install call and the dismiss are handed to ExtensionsUtils.post
						// instead of running directly in the callback.
						ExtensionsUtils.post(null) {
							AppLauncher.installApk(file);
							dialog.dismiss()
							// A new dialog is built from the current isForceUpdate value, not from
							// the force argument.
							if (force) createDialog(context, DataApi.appSettings!!.updateInfo!!.isForceUpdate).show()
						}
					}

					override fun onDownloadFailed() {
						ToastUtils.showToast("下载失败，请检查网络情况")
						// The dismiss cancels the task for this URL before a forced dialog is
						// shown again.
						dialog.dismiss()
						if (force) ExtensionsUtils.post(null) {
							UpdateDialog.createDialog(context, DataApi.appSettings!!.updateInfo!!.isForceUpdate).show()
						}
					}

					override fun onDownloadProgress(progress: Int) {
						bar?.setState(102)
						bar?.progress = progress
					}
				})
			}
		})


		dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
			override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Returning true consumes back, so a forced dialog stays open. In other cases
					// the dialog is dismissed and false is returned.
					if (force) return true
					else dialog?.dismiss()
				}
				return false
			}

		})

		// 弹窗关闭时取消下载任务
		dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
			override fun onDismiss(dialog: DialogInterface?) {
				// This reads the settings chain again, so it throws if updateInfo or its URL has
				// been cleared.
				ApkDownloader.cancel(DataApi.appSettings!!.updateInfo!!.updateApkUrl!!);
			}

		});

		return dialog
	}
}
