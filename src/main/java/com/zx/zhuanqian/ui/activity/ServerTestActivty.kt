/*
 * Debug screen that shows a request URL, its secret, the raw request JSON and the raw response,
 * all kept in companion fields shared by every instance. Opened with "urlKey", it stores the key,
 * clears the four fields and calls DataApi.getAppSettings, filling the views from the fields in
 * its callback. Opened without it, it shows whatever the fields already hold. Tapping a title or a
 * value copies that text to the clipboard.
 */
package com.zx.zhuanqian.ui.activity

import android.widget.LinearLayout
import android.widget.TextView
import com.dandan.jsonhandleview.library.JsonViewLayout
import app.coroutine.ToastManager
import com.zx.common.utils.copyToClipBoardSig
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import app.ads.NoCheatManager
import app.order.state.LegacyTitleBarActivity

class ServerTestActivty : LegacyTitleBarActivity() {

    companion object {
        /**
         * Static state read by the settings callback and by later instances, so values outlive a
         * single activity until onDestroy overwrites them.
         */
        var key: String? = null
        var requestUrl: String? = null
        var requestRaw: String? = null
        var requestSecret: String? = null
        var responseRaw: String? = null
    }

    override fun setContentView(): Int {
        return R.layout.activity_server_test
    }

    override fun afertOp() {
        super.afertOp()
        // Any risk level of 1 or more shows the level as a toast and finishes the screen.
        if (NoCheatManager.getRiskLevel() >= 1) {
            ToastManager.showToast(NoCheatManager.getRiskLevel().toString())
            finish()
        }
        findViewById<TextView>(R.id.server_test_request_url_title).setOnClickListener {
            copyToClipBoardSig(findViewById<TextView>(R.id.server_test_request_url)?.text?.toString())
        }

        findViewById<TextView>(R.id.server_test_request_url).setOnClickListener {
            copyToClipBoardSig(findViewById<TextView>(R.id.server_test_request_url).text?.toString())
        }

        findViewById<TextView>(R.id.server_test_request_secret_title).setOnClickListener {
            copyToClipBoardSig(findViewById<TextView>(R.id.server_test_request_secret)?.text?.toString())
        }

        findViewById<TextView>(R.id.server_test_request_secret).setOnClickListener {
            copyToClipBoardSig(findViewById<TextView>(R.id.server_test_request_secret)?.text?.toString())
        }

        findViewById<LinearLayout>(R.id.server_test_request_raw_title).setOnClickListener {
            copyToClipBoardSig(requestRaw)
        }
        findViewById<LinearLayout>(R.id.server_test_response_title).setOnClickListener {
            copyToClipBoardSig(responseRaw)
        }

        if (intent.hasExtra("urlKey")) {
            key = intent.getStringExtra("urlKey")
            // Cleared before the request so the callback shows only values set after this point,
            // not those left by an earlier key.
            requestUrl = null
            requestRaw = null
            requestSecret = null
            responseRaw = null
            DataApi.getAppSettings {
                findViewById<TextView>(R.id.server_test_request_url)?.text = requestUrl
                findViewById<TextView>(R.id.server_test_request_secret)?.text = requestSecret
                findViewById<JsonViewLayout>(R.id.servie_test_request_raw)?.bindJson(requestRaw!!)
                findViewById<JsonViewLayout>(R.id.servie_test_response)?.bindJson(responseRaw!!)
            }
        } else {
            findViewById<TextView>(R.id.server_test_request_url)?.text = requestUrl
            findViewById<TextView>(R.id.server_test_request_secret)?.text = requestSecret
            // Local copies let the null checks smart-cast; the mutable companion vars could not be
            // smart-cast directly.
            var requestRaw = requestRaw
            if (requestRaw != null) {
                findViewById<JsonViewLayout>(R.id.servie_test_request_raw)?.bindJson(requestRaw)
            }
            var responseRaw = responseRaw
            if (responseRaw != null) {
                findViewById<JsonViewLayout>(R.id.servie_test_response)?.bindJson(responseRaw)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empty strings, not null, so a later open without "urlKey" shows blank texts and passes
        // the null checks, binding the empty strings to the JSON views.
        requestUrl = ""
        requestRaw = ""
        requestSecret = ""
        responseRaw = ""
    }
}
