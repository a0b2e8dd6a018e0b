/*
 * Checks the app-task list against the replacement server. The rows load asynchronously, so each
 * test starts the server, builds AppTaskActivity through Robolectric, then runs the main looper
 * until the adapter holds rows. The first test reads only what is shown. The second registers a
 * fake installed package so that one row offers to open it. It then follows the weather row's
 * install through the started-activity queue and the cache folder. Both tests expect the server to
 * serve two rows, the weather app at position 0 and the notes app at position 1.
 */
package com.zx.zhuanqian.ui.activity

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.useApp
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
        // Started before the activity is built, so the list has a server to load its rows from
        // during setup.
        server.ReplacementServer.start()
        ActivityStackManager.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppTaskActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.task_list)
        // A ten-second wall-clock limit: the loop stops as soon as the adapter reports any row,
        // and the count assertion below fails if none arrived in time.
        val end = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            // Advancing the paused main looper runs callbacks already posted to it, and the short
            // real sleep gives the loading thread time to post its result before the next round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(2, list.adapter!!.itemCount)
        // A RecyclerView binds rows only during layout, so the list is measured and laid out at
        // 1080x1920 here; without it findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("天气预报", first.findViewById<TextView>(R.id.app_name).text.toString())
        assertEquals("安装", first.findViewById<TextView>(R.id.tv_install).text.toString())
    }

    @Test
    fun installDownloadsTheApkAndAnInstalledAppOpens() {
        val app = RuntimeEnvironment.getApplication()
        useApp(app)
        server.ReplacementServer.start()
        // Registering the package with the shadow package manager is what makes the notes row
        // count as installed.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.notes" })
        val notes = ComponentName("com.example.notes", "com.example.notes.Main")
        // The activity and its MAIN/LAUNCHER filter give the package a launch entry to resolve, so
        // the row's open button has a target to start.
        shadowOf(app.packageManager).addActivityIfNotPresent(notes)
        shadowOf(app.packageManager).addIntentFilterForActivity(notes,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val activity = Robolectric.buildActivity(AppTaskActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.task_list)
        // Waits for exactly two rows, as the positions read below assume.
        idleUntil { (list.adapter?.itemCount ?: 0) == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Row 1 is the installed notes app, so its button reads 打开 where an uninstalled row reads
        // 安装.
        val installed = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_install)
        assertEquals("打开", installed.text.toString())
        installed.performClick()
        // peekNextStartedActivity leaves the intent in the queue; the nextStartedActivity call
        // below removes it, so the weather row's start is the next one read.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("com.example.notes", shadowOf(app).nextStartedActivity.component!!.packageName)

        // The weather package is not registered, so its button downloads the package and then
        // starts the package installer.
        val weather = list.findViewHolderForAdapterPosition(0)!!.itemView
        weather.findViewById<TextView>(R.id.tv_install).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // the package stays in the app's own folder, out of other apps' reach
        assertTrue(install.data.toString().startsWith("content://com.zx.zhuanqian.fileprovider/cache/"))

        // a second install of the finished package takes the file already there
        val apk = app.cacheDir.listFiles { f -> f.name.endsWith(".apk") }!!.single()
        // Overwriting the downloaded file marks it: if the second install downloaded again, the
        // file would no longer read "kept".
        apk.writeText("kept")
        weather.findViewById<View>(R.id.appdownload_progress).performClick()
        weather.findViewById<TextView>(R.id.tv_install).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("kept", apk.readText())
    }
}
