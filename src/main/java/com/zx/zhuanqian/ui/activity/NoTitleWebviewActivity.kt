/*
 * Full-screen web page whose entire content is a BaseWebView, set up through WebClientConfigurator
 * with this activity as its StateListener. It loads the "url" extra when one is present, and
 * ignores progress, enable and reset callbacks.
 */
package com.zx.zhuanqian.ui.activity

import android.app.Activity
import android.os.Bundle
import com.zx.zhuanqian.widget.BaseWebView
import app.jsbridge.WebClientConfigurator
import f.x.b.e.listener.StateListener

class NoTitleWebviewActivity:Activity(),StateListener {
    /**
     * Created on first access, which is setContentView in onCreate.
     */
    private val webView by lazy {
        BaseWebView(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(webView)
        webView.updateLayerType()
        WebClientConfigurator.build(webView, this)
        if(intent.hasExtra("url")){
            // When the extra is present, it must be a non-null string for the !! to pass.
            webView.loadUrl(intent.getStringExtra("url")!!)
        }
    }

    override fun setProgress(p: Float) {

    }

    override fun setEnabled(enable: Boolean) {

    }

    override fun reset() {

    }

    override fun onDestroy() {
        // Errors from destroy are swallowed so that super.onDestroy always runs.
        try {
            webView.destroy()
        }catch (ignore:Throwable){}
        super.onDestroy()
    }
}
