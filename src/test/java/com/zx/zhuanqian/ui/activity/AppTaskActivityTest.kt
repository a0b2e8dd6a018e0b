package com.zx.zhuanqian.ui.activity

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** App tasks: the rows come from the remote config "AppTask" and show each app with an install button. */
@RunWith(RobolectricTestRunner::class)
class AppTaskActivityTest {
    @Test
    fun theRowsOfTheRemoteConfigAreListed() {
        server.ReplacementServer.start()
        ActivityStackManager.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppTaskActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.task_list)
        val end = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(2, list.adapter!!.itemCount)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("天气预报", first.findViewById<TextView>(R.id.app_name).text.toString())
        assertEquals("安装", first.findViewById<TextView>(R.id.tv_install).text.toString())
    }
}
