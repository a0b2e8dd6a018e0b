/*
 * Full-screen web page screen that loads either a remote http(s) URL or one of two bundled HTML
 * assets, chosen by the "url" intent extra, and sets its title from the "name" extra. Setup
 * happens in afertOp: title bar colours, the WebBridge JavaScript interface, then page loading and
 * title or version display. As a StateListener, it receives page-load progress through
 * setProgress, and setEnabled and reset hide or show the progress bar. The WebView is destroyed in
 * onDestroy before the base class tears down.
 */
package com.zx.zhuanqian.ui.activity

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import app.jsbridge.WebBridge
import app.jsbridge.WebClientConfigurator
import f.x.b.e.listener.StateListener
import app.order.state.TitleBarActivity
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.R
import com.zx.zhuanqian.widget.BaseWebView
import java.io.IOException

class WebViewActivity : TitleBarActivity(), StateListener {
    override fun afertOp() {
        super.afertOp()
        title_content.setTextColor(getResources().getColor(R.color.text_color))
        other!!.setTextColor(getResources().getColor(R.color.text_color))
        backto_img.setImageResource(R.mipmap.back_icon)
        val intent = intent
        findViewById<BaseWebView>(R.id.web_view)?.updateLayerType()
        // The bridge is registered before any page is loaded, so scripts on the first page can
        // already reach it.
        findViewById<WebView>(R.id.web_view)?.addJavascriptInterface(
            WebBridge(this),
            WebBridge.interfaceName
        )
        if (intent.hasExtra("url")) {
            val url = intent.getStringExtra("url")
            // The client configurator is attached only when a URL extra exists, and this activity
            // is passed as its listener.
            WebClientConfigurator.build(findViewById(R.id.web_view), this)
            if (url.startsWith("http")) {
                findViewById<WebView>(R.id.web_view)?.loadUrl(url)
            }else if (url=="agreement.html"||url=="privacy.html"){
                findViewById<WebView>(R.id.web_view)?.loadData(readAssetText(url),"text/html; charset=UTF-8","UTF-8")
            }
        }
        if (intent.hasExtra("name")) {
            val name = intent.getStringExtra("name")
            title_content.setText(name)
        }
        if (intent.hasExtra("name")){
            val name=intent.getStringExtra("name")
            title_content.text = name
            // Only this exact title shows the version label; every other title hides it.
            if (name=="关于我们") {
                findViewById<TextView>(R.id.version_name).visibility= View.VISIBLE
                findViewById<TextView>(R.id.version_name).text=ActivityStackManager.instance.versionName
            }else{
                findViewById<TextView>(R.id.version_name).visibility= View.GONE
            }
        }
    }
    /**
     * Reads an asset into one buffer sized by available() and decodes it with the platform default
     * charset; on IOException it prints the trace and returns an empty string.
     */
    fun readAssetText(name: String): String {
        try {
            var inputSteam = this.assets.open(name)
            var sizeInt = inputSteam.available()
            var buffer = ByteArray(sizeInt)
            inputSteam.read(buffer)
            inputSteam.close()
            return String(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""
    }
    override fun setProgress(value: Float) {
        findViewById<ProgressBar>(R.id.progressBar).setProgress(value.toInt())
    }

    /**
     * Any call hides the bar, whatever the flag value is.
     */
    override fun setEnabled(enabled: Boolean) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    /**
     * Makes the progress bar visible again for the next page load.
     */
    override fun reset() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun setContentView(): Int {
        return R.layout.activity_webview
    }
    override fun onDestroy() {
        findViewById<WebView>(R.id.web_view)?.destroy()
        super.onDestroy()
    }
    companion object WebViewCompanion {

        // No-op.
        fun setForwardFlag(enabled: Boolean) {
        }
    }

}
