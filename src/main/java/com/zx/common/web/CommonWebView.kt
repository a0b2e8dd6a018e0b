package com.zx.common.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The app's web view: JavaScript and DOM storage on, as the app's pages need.
 */
@SuppressLint("SetJavaScriptEnabled")
open class CommonWebView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : WebView(context, attrs, defStyleAttr) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
