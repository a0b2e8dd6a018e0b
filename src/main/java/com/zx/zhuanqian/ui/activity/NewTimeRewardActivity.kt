/*
 * A screen for a timed reward box: it asks getBoxState for the seconds left, counts them down
 * locally once a second, and enables the button only when the wait is 0. After openBox, whether it
 * succeeds or not, the state is fetched again, so the countdown restarts from the server's value.
 */
package com.zx.zhuanqian.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.coroutine.ToastManager
import app.enums.BoxOpenResult
import com.zx.common.base.BaseActivity
import com.zx.common.utils.createCallback
import com.zx.zhuanqian.data.DataApi

/**
 * The timed box the channel bar opens: shows the wait from getBoxState and, once it is 0, opens
 * the box through openBox, which pays the coins and starts the next wait.
 */
class NewTimeRewardActivity : BaseActivity() {
    private lateinit var stateText: TextView
    private lateinit var openButton: Button
    private var remaining = 0
    private val countdown = Runnable { tickCountdown() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stateText = TextView(this)
        openButton = Button(this).apply { text = "开启宝箱" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(stateText)
            addView(openButton)
        })
        openButton.setOnClickListener { openBox() }
        refreshState()
    }

    private fun refreshState() {
        DataApi.getBoxState(createCallback {
            // Clears any pending tick first, so repeated refreshes never run two countdowns at
            // once.
            openButton.removeCallbacks(countdown)
            openButton.isEnabled = it.NextBoxTime == 0
            stateText.text = if (it.NextBoxTime == 0) "宝箱可以开启" else "${it.NextBoxTime}秒后可开启"
            if (it.NextBoxTime > 0) {
                // E.g. 3: the first two ticks show 2 and 1, and the third reaches 0 and asks the
                // server again rather than enabling the button locally.
                remaining = it.NextBoxTime.toInt()
                openButton.postDelayed(countdown, 1000L)
            }
        })
    }

    private fun tickCountdown() {
        remaining--
        if (remaining <= 0) {
            refreshState()
        } else {
            stateText.text = "${remaining}秒后可开启"
            openButton.postDelayed(countdown, 1000L)
        }
    }

    override fun onDestroy() {
        // Stops the pending tick so it does not run after the screen is gone.
        openButton.removeCallbacks(countdown)
        super.onDestroy()
    }

    private fun openBox() {
        DataApi.openBox(createCallback {
            // Every result other than Success gets the not-yet toast.
            if (it.State == BoxOpenResult.Success) {
                ToastManager.showToast("恭喜获得${it.Coin}金币")
            } else {
                ToastManager.showToast("宝箱还未到开启时间")
            }
            refreshState()
        })
    }
}
