/*
 * Lists app tasks fetched from DataApi and reloads them on every resume. An empty result leaves
 * only the no-data view, and tapping it asks the main screen, through the event bus, to switch to
 * its task tab before closing this screen.
 */
package com.zx.zhuanqian.ui.activity

import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.factory.BaseItemAdapter
import app.factory.DataItem
import app.events.EventNames
import app.order.state.TitleBarActivity
import app.news.items.AppTaskItem
import com.jeremyliao.liveeventbus.LiveEventBus as EventBus
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.ui.weight.NoDataView

class AppTaskActivity : TitleBarActivity() {

	override fun setContentView(): Int = R.layout.activity_apptask

    override fun afertOp() {
        super.afertOp()

        // loadTasks sets a fresh layout manager again whenever data arrives.
        findViewById<RecyclerView>(R.id.task_list).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

		title_content.apply {
			text = "网赚应用推荐"
			setTextColor(ContextCompat.getColor(this@AppTaskActivity, R.color.text_color))
        }
		backto_img.setImageResource(R.mipmap.back_icon)

        // The task tab index goes out on the main-pages-changed channel as a boxed Int, and the
        // screen then closes.
        findViewById<NoDataView>(R.id.notask)?.setOnClickListener {
            EventBus.get(EventNames.getMainPagesChanged(), Int::class.javaObjectType)
                .post(MainActivity.getTaskTabIndex())
            finish()
        }
    }

    /**
     * A single adapter lives for the whole activity, so each reload replaces its items rather than
     * creating a new adapter.
     */
    val adapter = BaseItemAdapter()
    override fun onResume() {
        super.onResume()
        // Reloading here means the list is refreshed every time the user returns to this screen.
        loadTasks()
    }

    fun loadTasks() {
        DataApi.getAppTaskRows {
            if (it.isNullOrEmpty()) {
                // A null or empty result shows the no-data view with type 6. The adapter is
                // detached from the list in that case.
                findViewById<NoDataView>(R.id.notask)?.setType(6)
                findViewById<RecyclerView>(R.id.task_list)?.adapter = null
            } else {
                // The no-data view is fetched as a FrameLayout here, under the same id as the
                // NoDataView used above.
                findViewById<FrameLayout>(R.id.notask)?.visibility = View.GONE
                // the same item instance is passed for both item roles
                val item = AppTaskItem()
                adapter.replaceItems(
                    DataItem.createAll(it, item, item)
                )
                findViewById<RecyclerView>(R.id.task_list)?.layoutManager =
                    LinearLayoutManager(this@AppTaskActivity, RecyclerView.VERTICAL, false)
                findViewById<RecyclerView>(R.id.task_list)?.itemAnimator =
                    androidx.recyclerview.widget.DefaultItemAnimator()
                findViewById<RecyclerView>(R.id.task_list)?.adapter = adapter
                // This forces a full rebind after the adapter is attached, even when the same
                // adapter was already attached before.
                adapter.notifyDataSetChanged()
            }
        }
    }


}
