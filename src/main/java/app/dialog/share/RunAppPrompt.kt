/*
 * Asks the user to install and run one target app, identified by packageName, before a flow
 * continues. A persisted flag records whether the app was opened from the dialog, and ProbeApi's
 * "SJGJUrl" config supplies the download URL. promptRunApp only starts a background download.
 * promptRunAppWithCallback shows a dialog that either opens the installed app or downloads and
 * installs it. Its callback gets true once the dialog closes by cancel, open or install, and false
 * when no dialog is shown or the download fails.
 */
package app.dialog.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.common.prompt.ProbeApi
import app.coroutine.AppLauncher
import app.coroutine.PreferenceDelegate
import app.download.ApkDownloader
import app.download.MixUtils
import com.abase.view.weight.MyDialog
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.view.DownloadProgressBar
import com.zx.zhuanqian.R
import java.io.File

/**
 * 运行 设备管家
 */
object RunAppPrompt {

    private var packageName = "com.tencent.qqpimsecure"

    /**
     * Stored under the key "runSjgjApp" with a default of false; only the dialog's open action
     * sets it to true.
     */
    private var hasRunApp by PreferenceDelegate({ "runSjgjApp" }, Boolean::class.javaObjectType, false)

    /**
     * 未安装或未运行过手机管家时，获取下载地址并下载安装包
     * */
    fun promptRunApp(context: Context) {
        // 没安装 或者 安装了但没运行
        if (!isAppInstalled(context) || !hasRunApp) {
            // Cleared whenever the app is missing, so an app removed after an earlier run is asked
            // for again.
            this.hasRunApp = false

            // An empty URL from the config means nothing is downloaded.
            ProbeApi.instance.requestConfig(context, "SJGJUrl", true) { apkUrl ->
                if(apkUrl.isNotEmpty()){
                    ApkDownloader.instance.startDownload(apkUrl, null)
                }

            }
        }
    }

    /**
     * 运行手机管家弹窗
     * */
    fun promptRunAppWithCallback(context: Context, showCallback: (Boolean) -> Unit) {
        // 没安装 或者 安装了但没运行
        if (!isAppInstalled(context) || !hasRunApp) {
            ProbeApi.instance.requestConfig(context, "SJGJUrl", true) { apkUrl ->
                if (apkUrl.isNotEmpty()) {
                    buildRunAppDialog(context, apkUrl, showCallback)
                } else {
                    showCallback(false)
                }
            }
        } else {
            showCallback(false)
        }

    }


    fun isAppInstalled(context: Context): Boolean {
        return AppLauncher.isPackageInstalled(packageName)
    }


    private fun buildRunAppDialog(context: Context, url: String, callback: (Boolean) -> Unit): MyDialog {
        val dialog = MyDialog(context, com.wjabase.R.style.transparent_dialog)
        val layout = LayoutInflater.from(context).inflate(com.zx.mj.zxrd.R.layout.dialog_download_apk, null)
        dialog.setView(layout)
        dialog.setCanceledOnTouchOutside(false)
        // Install state at build time picks the texts: installed apps get the run label and
        // message, otherwise the layout's default download texts stay.
        if (isAppInstalled(context)) {
            val confirm = layout.findViewById<Button>(R.id.tv_confirm)
            confirm.text = "立即运行"
            val content = layout.findViewById<TextView>(R.id.tv_content)
            content.text = "提现之前需要运行一次腾讯手机管家确保帐号安全"
        }
        // Cancel closes the dialog but still reports true, the same as a completed run or install.
        val cancel = layout.findViewById<Button>(R.id.tv_cancel)
        cancel?.setOnClickListener {
            dialog.dismiss()
            callback(true)
        }
        dialog.show()
        val progress = layout.findViewById<DownloadProgressBar>(com.zx.mj.zxrd.R.id.progress)
        progress?.setProgress(0)
        val confirm = layout.findViewById<Button>(R.id.tv_confirm)
        // Install state is checked again at click time, so an app installed after the dialog was
        // built is opened rather than downloaded.
        confirm.setOnClickListener {
            // 已经安装了
            if (isAppInstalled(context)) {
                MixUtils.openApp(this.packageName)
                hasRunApp = true
                dialog.dismiss()
                callback(true)
            } else { // 未安装
                // Hiding the button row removes cancel as well, so from here the dialog closes
                // only through the download callbacks.
                layout.findViewById<LinearLayout>(R.id.btn_layout)?.visibility = View.GONE
                layout.findViewById<DownloadProgressBar>(R.id.progress)?.visibility = View.VISIBLE
                progress?.setProgress(0)
                progress?.state = 102
                ApkDownloader.instance.startDownload(
                    url,
                    object : ApkDownloader.DownloadListener2 {
                        override fun onDownloadProgress(progr: Int) {
                            // Each progress update re-applies the same state before setting the
                            // percentage.
                            progress?.state = 102
                            progress?.setProgress(progr)
                        }

                        override fun onDownloadComplete(file: File) {
                            progress?.setProgress(100)
                            // The install, dismiss and callback run inside ExtensionsUtils.post
                            // rather than directly in the download callback.
                            ExtensionsUtils.post(null) {
                                AppLauncher.installApk(file)
                                dialog.dismiss()
                                callback(true)
                            }
                        }

                        override fun onDownloadFailed() {
                            dialog.dismiss()
                            callback(false)
                        }
                    })

                // Set after the download starts; any dismissal then removes this URL's listener
                // from ApkDownloader, so a closed dialog gets no further progress.
                dialog.setOnDismissListener {
                    ApkDownloader.instance.removeListener(url)
                }
            }
        }

        // Callers already get the result through the callback, and the dialog is shown before it
        // is returned.
        return dialog
    }

}
