/*
 * Shows a web page opened through AlbcUtils.openTaobaoUrl, using the intent extras url, appKey,
 * pid and name. afertOp styles the title bar, configures the web view, adds the JavaScript bridge
 * and then loads the page. The StateListener callbacks set the progress bar's value and
 * visibility, and onDestroy destroys the web view before the activity.
 */
package com.zx.zhuanqian.module.tlj.taobao

import android.view.View
import app.download.AlbcUtils
import app.order.state.TitleBarActivity
import app.jsbridge.WebBridge
import app.jsbridge.WebClientConfigurator
import f.x.b.e.listener.StateListener
import com.zx.zhuanqian.R
import kotlinx.android.synthetic.main.activity_webview.*

open class AlbcWebViewActivity : TitleBarActivity(), StateListener {

    override fun setContentView(): Int = R.layout.activity_webview

    override fun afertOp() {
        super.afertOp()
        title_content.setTextColor(resources.getColor(R.color.text_color))
        other.setTextColor(resources.getColor(R.color.text_color))
        backto_img.setImageResource(R.mipmap.back_icon)
        WebClientConfigurator.build(web_view, this)
        web_view?.updateLayerType()
        // The bridge is added before the page loads, so scripts on that page can call it.
        web_view?.addJavascriptInterface(WebBridge(this), WebBridge.interfaceName)

        // Missing extras arrive as null and are passed on unchanged; only the title has a
        // fallback.
        val url = intent.getStringExtra("url")
        val appKey = intent.getStringExtra("appKey")
        val pid = intent.getStringExtra("pid")
        title_content.text = intent.getStringExtra("name") ?: "淘宝授权"
        AlbcUtils.openTaobaoUrl(web_view, url, appKey, pid, { })
    }

    override fun setProgress(f: Float) {
        // The fraction is dropped, so 42.9 shows as 42.
        progressBar.progress = f.toInt()
    }

    override fun setEnabled(aBoolean: Boolean) {
        // The bar is hidden whatever the argument is; only reset shows it again.
        progressBar.visibility = View.GONE
    }

    override fun reset() {
        progressBar.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        web_view?.destroy()
        super.onDestroy()
    }

}
