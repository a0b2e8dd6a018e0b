/*
 * Opens an ad page from the "adUrl" extra in a web view and, when the page signals it has finished
 * loading, claims a click reward at most once per screen. A successful claim shows a coin overlay
 * for three seconds. Both the back key and the back area step back through web history before
 * leaving. On destroy, the screen can ask the main screen to return to its video tab.
 */
package com.zx.zhuanqian.ui.activity

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.events.EventNames
import app.order.state.TitleBarActivity
import f.x.b.e.listener.StateListener
import app.jsbridge.WebClientConfigurator
import com.jeremyliao.liveeventbus.LiveEventBus as EventBus
import com.zx.common.utils.ExtensionsUtils.postDelayed
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.widget.BaseWebView

class ClickRewardActivity : TitleBarActivity(), StateListener {
    private var gold: Long = 0
    /**
     * -8888 matches the default used when reading the "adId" extra, so it marks a missing id that
     * claimReward refuses to send.
     */
    private var adId: Long = -8888
    /**
     * Set before the id and gold are checked, so an invalid id also stops any later attempt.
     */
    private var rewardRequested = false

    override fun setContentView(): Int {
        return R.layout.activity_webview
    }

    override fun afertOp() {
        super.afertOp()
        title_content.setTextColor(resources.getColor(R.color.text_color))
        backto.also {
            it.text = "退出"
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            it.layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                setMargins(10, 0, 0, 0)
                gravity = Gravity.CENTER_VERTICAL
            }
            it.setOnClickListener {
                finish()
            }
        }

        // The back area steps back through web history first, while the "退出" button always
        // finishes.
        lin_back.setOnClickListener {
            if (findViewById<BaseWebView?>(R.id.web_view)?.canGoBack() == true)
                findViewById<BaseWebView>(R.id.web_view)?.goBack()
            else finish()
        }
        // The coin overlay stays hidden until a claim succeeds.
        findViewById<RelativeLayout?>(R.id.rl_complete_coins)?.apply {
            visibility = View.GONE
        }

        findViewById<BaseWebView?>(R.id.web_view)?.updateLayerType()

        val url = intent.getStringExtra("adUrl")
        if (url != null) {
            WebClientConfigurator.build(findViewById<BaseWebView>(R.id.web_view), this)
            // loadUrl returns Unit, so finish runs only when the web view is not found.
            findViewById<WebView>(R.id.web_view)?.loadUrl(url) ?: finish()
        } else finish()

        adId = intent.getLongExtra("adId", -8888)
        gold = intent.getLongExtra("gold", 0)

        intent.getStringExtra("title")?.apply {
            title_content.text = this
        }

        findViewById<ImageView>(R.id.interaction_delete)?.setOnClickListener {
            findViewById<ViewGroup>(R.id.article_tips)?.visibility = View.GONE
        }
    }

    override fun setProgress(value: Float) {
        // The float progress is truncated toward zero; for example, 99.9 shows as 99.
        findViewById<ProgressBar>(R.id.progressBar).progress = value.toInt()
    }

    override fun onBackPressed() {
        if (findViewById<BaseWebView?>(R.id.web_view)?.canGoBack() == true)
            findViewById<WebView>(R.id.web_view)?.goBack()
        else super.onBackPressed()
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy while it can still be found.
        findViewById<BaseWebView>(R.id.web_view)?.destroy()
        super.onDestroy()
        // Only screens opened with "callByShortVideo" post the video tab index when they close.
        if (intent.getBooleanExtra("callByShortVideo", false))
            EventBus.get(EventNames.getMainPagesChanged(), Int::class.javaObjectType)
                .post(MainActivity.getVideoTabIndex())
    }

    fun claimReward() {
        if (rewardRequested) {
            return
        }
        rewardRequested = true

        val taskId = adId
        // Example: gold 0 or an absent adId ends here with no request, and the flag already blocks
        // later calls.
        if (taskId == -8888L || gold <= 0) return

        DataApi.completeClickTask(taskId, gold) { success ->
            if (success) {
                findViewById<TextView?>(R.id.tv)?.apply {
                    text = "领取成功"
                }
                findViewById<TextView>(R.id.tv_dialog_coins).text = gold.toString()
                findViewById<RelativeLayout?>(R.id.rl_complete_coins)?.apply {
                    visibility = View.VISIBLE
                }
                // Hides the overlay again after 3000 ms.
                postDelayed(this@ClickRewardActivity, 3000) {
                    findViewById<RelativeLayout?>(R.id.rl_complete_coins)?.apply {
                        visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * 页面加载完成
     */
    override fun setEnabled(enable: Boolean) {
        // Runs the same way for either enable value. Each load-finished signal tries a claim, and
        // the flag lets only the first one through.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        claimReward()
    }

    override fun reset() {
        // The flag is not cleared here, so reloading the page never claims again.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

}
