/*
 * Loads the "url" extra in a WebView that exposes a WebBridge object to its scripts, shows the
 * "title" extra, and drives the progress bar as the StateListener. The WebView is destroyed before
 * the activity.
 */
package com.zx.zhuanqian.ui.activity

import android.view.View
import com.zx.zhuanqian.R
import app.order.state.LegacyTitleBarActivity
import f.x.b.e.listener.StateListener
import app.jsbridge.WebBridge
import app.jsbridge.WebClientConfigurator
import kotlinx.android.synthetic.main.activity_shareurl.*

class ShareUrlActivity : LegacyTitleBarActivity(), StateListener {

    var url: String? = null

    override fun setProgress(newProgress: Float) {
        progressBar.setProgress(newProgress.toInt())
    }

    override fun afertOp() {
        super.afertOp()
        url = intent.getStringExtra("url")
        if (intent.hasExtra("title")) {
            title_content.text = intent.getStringExtra("title")
        }
        // Client setup and the JavaScript interface come before loadUrl, since an added interface
        // is only visible to pages loaded after it; url!! requires the "url" extra.
        WebClientConfigurator.build(web_view, this)
        web_view?.addJavascriptInterface(WebBridge(this), WebBridge.interfaceName)
        web_view?.loadUrl(url!!)
    }

    override fun setEnabled(canGoforward: Boolean) {
        progressBar.visibility = View.GONE
    }

    override fun reset() {
        progressBar.visibility = View.VISIBLE
    }

    override fun setContentView(): Int {
        return R.layout.activity_shareurl
    }

    override fun onDestroy() {
        web_view?.destroy()
        super.onDestroy()
    }
}
