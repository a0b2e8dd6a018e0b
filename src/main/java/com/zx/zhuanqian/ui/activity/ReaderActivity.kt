/*
 * Shows the page from the "url" extra in a WebView under the "title" extra, and acts as the
 * StateListener that drives the progress bar: setProgress sets its value, reset shows it and
 * setEnabled hides it. Back steps through web history first, then needs a second press within two
 * seconds to close, while the delete icon and close button leave at once. The WebView is destroyed
 * before the activity.
 */
package com.zx.zhuanqian.ui.activity

import android.view.View
import com.zx.zhuanqian.R
import app.order.state.TitleBarActivity
import f.x.b.e.listener.StateListener
import app.jsbridge.WebClientConfigurator
import app.download.ToastUtils
import kotlinx.android.synthetic.main.activity_reader.*

class ReaderActivity : TitleBarActivity(), StateListener {

    private var lastBackPressTime: Long = 0

    override fun setProgress(newProgress: Float) {
        progressBar?.setProgress(newProgress.toInt())
    }

    override fun afertOp() {
        super.afertOp()
        title.visibility = View.GONE
        title_content.setTextColor(resources.getColor(R.color.text_color))
        other_icon.setImageResource(R.drawable.welcome_delete)
        backto_img.setImageResource(R.mipmap.back_icon)
        web_view?.updateLayerType()
        if (intent.hasExtra("url")) {
            web_view?.loadUrl(intent.getStringExtra("url"))
            WebClientConfigurator.build(web_view, this)
        }

        if (intent.hasExtra("title")) {
            title_content.text = intent.getStringExtra("title")
        }

        backto_img?.setOnClickListener {
            onBackPressed()
        }
        other_icon?.setOnClickListener {
            ToastUtils.cancelToast()
            // super here is the Activity's own back handling, so these buttons skip the web
            // history and double-press steps of the override below.
            super.onBackPressed()
        }

        close_btn?.setOnClickListener {
            ToastUtils.cancelToast()
            super.onBackPressed()
        }
    }

    override fun onBackPressed() {
        if (web_view.canGoBack()) {
            web_view?.goBack()
        } else {
            // lastBackPressTime starts at 0, so the first press at the start of history only shows
            // the toast; e.g. toast at 10000 ms, next press at 11500 ms gives 1500 ≤ 2000 and
            // exits, while a press at 12500 ms shows the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                ToastUtils.showToast("再按一次退出阅读")
                lastBackPressTime = System.currentTimeMillis()
            } else {
                ToastUtils.cancelToast()
                super.onBackPressed()
            }
        }
    }

    override fun setEnabled(canGoforward: Boolean) {
        progressBar?.visibility = View.GONE
    }

    override fun reset() {
        progressBar?.visibility = View.VISIBLE
    }

    override fun setContentView(): Int {
        return R.layout.activity_reader
    }

    override fun onDestroy() {
        web_view?.destroy()
        super.onDestroy()
    }
}
