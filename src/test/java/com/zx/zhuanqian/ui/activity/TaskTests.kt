package com.zx.zhuanqian.ui.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zx.zhuanqian.R
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.data.serverModeLoggedOut
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Server mode, online, a fresh user [name] signed in through the WeChat stand-in; returns its gold. */
fun logInOnline(name: String): Long {
    serverModeLoggedOut(RuntimeEnvironment.getApplication())
    assertTrue(await<Boolean> { DataApi.getUserBaseInfoByWX(name, "wx-token", "", it) })
    return gold()
}

fun gold(): Long {
    assertTrue(await<Boolean> { DataApi.getUserAccountInfo(it) })
    return DataApi.userAccountInfo!!.UserGoldCoinBalance
}

/** Runs the main looper until [done] holds (10 s at most). */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    assertTrue("no answer within 10 s", done())
}

/** The first view of [type] in this tree. */
fun <T : View> View.first(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
    else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).first(type) } }

/**
 * Starts the main screen through its route, as the splash does, runs [beforeTap] on it, taps tab [index] and returns
 * the page it shows.
 */
fun openMainTab(index: Int, idle: () -> Unit, beforeTap: (ActivityController<MainActivity>) -> Unit = {}): Fragment {
    val app = RuntimeEnvironment.getApplication()
    ARouter.init(app)
    ARouter.getInstance().build("/ui/activity/home").navigation()
    val controller = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    idle()
    beforeTap(controller)
    val main = controller.get()
    (main.findViewById<PageNavigationView>(R.id.navigation).getChildAt(0) as ViewGroup).getChildAt(index).performClick()
    idle()
    return main.supportFragmentManager.fragments.first { it.isAdded && !it.isHidden }
}
