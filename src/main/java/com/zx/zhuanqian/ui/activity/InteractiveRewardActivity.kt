/*
 * Shows the page from the intent's url extra in a WebView under a title bar, then applies for a
 * task through DataApi. StateListener callbacks drive it: setProgress moves the progress bar,
 * reset shows it, and setEnabled hides it and calls startTask. If the applied task has a next
 * step, a WebViewClient counts resource loads. When the count passes GoldPrize, the task is
 * completed, the coins are shown for three seconds, and either the next threshold is set or the
 * tips are hidden.
 */
package com.zx.zhuanqian.ui.activity

import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import app.order.state.TitleBarActivity
import f.x.b.e.listener.StateListener
import app.jsbridge.WebClientConfigurator
import com.zx.common.utils.postDelayed
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import kotlinx.android.synthetic.main.activity_interactive_reward.*

/**
 * 可通过 intent传入
 * title：标题(String)
 * id：任务id(String)
 * url：跳转的连接(String)  不传则直接关闭页面
 * */
class InteractiveRewardActivity :
    TitleBarActivity(),
    StateListener {
        override fun setContentView(): Int {
            return R.layout.activity_interactive_reward
        }
    // maxLoads is the load threshold from GoldPrize, and 0 stops counting. lastLoadTime is when
    // the last completion response arrived, in milliseconds.
    private var loadCount = 0
    private var maxLoads = 0L
    private var lastLoadTime = 0L
    override fun afertOp() {
        super.afertOp()
        title_content.setTextColor(resources.getColor(R.color.text_color))
        backto.text = "退出"
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(10,0, 0, 0) // 设置左外边距为10像素，其他方向外边距为0
        params.gravity = Gravity.CENTER_VERTICAL // 设置垂直居中对齐
        backto.layoutParams = params
        backto.setOnClickListener {
            this.finish()
        }
        lin_back.setOnClickListener {
            // lin_back walks the WebView history first, while backto always closes the page.
            if (web_view?.canGoBack() == true) {
                web_view.goBack()
            } else {
                finish()
            }
        }


        rl_complete_coins?.visibility = View.GONE

        web_view?.updateLayerType()
        // finish() does not return from this method, so id and title are still read when there is
        // no url.
        if (intent.hasExtra("url")){
            val url = intent.getStringExtra("url")
            WebClientConfigurator.build(web_view, this)
            web_view?.loadUrl(url)
        }else{
            finish()
        }

        if (intent.hasExtra("id")) {
            // A missing or non-numeric id throws inside the try and leaves taskId at its default.
            try {
                val tId = intent.getStringExtra("id")
                taskId = tId.toLong()
            } catch (e: Exception) {
                // id 无法解析时保留默认任务 id
            }

        }

        if (intent.hasExtra("title")) {
            title_content.text = intent.getStringExtra("title")
        }

        // Closing the tips banner only hides it; load counting goes on.
        interaction_delete?.setOnClickListener {
            article_tips?.visibility = View.GONE
            
        }
        
    }

    override fun setProgress(p: Float) {
       progressBar.progress = p.toInt()
    }
    override fun onBackPressed() {
        if (web_view?.canGoBack() == true) {
            web_view?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        web_view?.destroy()
        super.onDestroy()
    }

    private var taskStarted = false
    private var taskId = -8888L
    // The flag b is ignored; any call hides the progress bar and tries to start the task.
    override fun setEnabled(b: Boolean) {
        progressBar.visibility = View.GONE
        startTask()
    }

    override fun reset() {
        progressBar.visibility = View.VISIBLE
    }

    fun startTask() {
        // Guards against repeated setEnabled calls, so the task is applied for and the client
        // added at most once.
        if (taskStarted) {
            return
        }
        taskStarted = true
        // Only a zero id is skipped; the default -8888 still reaches applyTheTask.
        if (taskId != 0L){
        DataApi.applyTheTask(taskId) {
            if (it.IsNextTask) {
                article_tips?.visibility = View.VISIBLE
                maxLoads = it.GoldPrize
                web_view?.addViewClient(object : WebViewClient() {
                    override fun onLoadResource(view: WebView?, url: String?) {
                        // 每加载一个资源且距上次完成任务已超过1秒时，资源加载次数加一
                        if (maxLoads != 0L && System.currentTimeMillis() - lastLoadTime >= 1000) {
                                loadCount++

                            if (loadCount > maxLoads) {
                                // For example, with GoldPrize 3, loads 1 to 4 are counted, the
                                // fourth passes the threshold, and 3 is shown as the reward.
                                val coins=maxLoads
                                loadCount = 0
                                // Zeroing maxLoads pauses counting until the completion response
                                // sets a new threshold.
                                maxLoads = 0L
                                    DataApi.completeTheTask(taskId){
                                        tv_dialog_coins?.text=coins.toString()
                                        rl_complete_coins?.visibility = View.VISIBLE
                                        postDelayed(3000L) {
                                            rl_complete_coins?.visibility=View.GONE
                                        }
                                        if (it.IsNextTask) {
                                            maxLoads = it.GoldPrize
                                        }else{
                                            article_tips?.visibility = View.GONE
                                        }
                                        // The one-second gap in the counting check starts from
                                        // this response, not from the load that passed the
                                        // threshold.
                                        lastLoadTime = System.currentTimeMillis()
                                    }
                            }
                            super.onLoadResource(view, url)
                        }

                    }
                })
            }else{
                article_tips?.visibility = View.GONE
            }
        }

        }
    }
}
