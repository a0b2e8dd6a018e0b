package com.zx.zhuanqian.ui.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.events.EventNames
import app.shortvideo.feed.ShortVideoTabFragment
import app.shop.viewmodel.TljFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main tab bar as the splash opens it: the tabs, a tap that switches the page, hidden tabs. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity

    @Before
    fun openHome() {
        server.ReplacementServer.start()
        val app = RuntimeEnvironment.getApplication()
        ActivityStackManager.init(app)
        ARouter.init(app)
        ARouter.getInstance().build("/ui/activity/home").navigation()
        val intent = shadowOf(app).nextStartedActivity
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun startedScreens(): List<String> = generateSequence {
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }.map { it.component?.className.orEmpty() }.toList()

    private fun tabs(): ViewGroup =
        activity.findViewById<PageNavigationView>(R.id.navigation).getChildAt(0) as ViewGroup

    private fun shownPage(): Fragment =
        activity.supportFragmentManager.fragments.single { it.isAdded && !it.isHidden }

    @Test
    fun tabsShowAndATapSwitchesThePage() {
        assertEquals(8, tabs().childCount)
        // the first enabled tab (coupons) is shown first
        assertTrue(shownPage() is TljFragment)

        tabs().getChildAt(MainActivity.thirdTab).performClick()
        idle()
        assertTrue(shownPage() is ShortVideoTabFragment)
    }

    @Test
    fun hiddenTabsStayHiddenAndAskingForOneKeepsTheCurrentPage() {
        for (index in 0 until 8) {
            val shown = tabs().getChildAt(index).visibility == View.VISIBLE
            assertEquals("tab $index", MainActivity.tabEnabled()[index], shown)
        }
        val switchTab = LiveEventBus.get(EventNames.switchMainTab, Int::class.javaObjectType)
        switchTab.post(MainActivity.thirdTab)
        idle()
        assertTrue(shownPage() is ShortVideoTabFragment)
        // the first tab (news) is off by default: asking for it goes back to the start page
        switchTab.post(MainActivity.lastTab)
        idle()
        assertTrue(shownPage() is TljFragment)
    }

    @Test
    fun theTaskTabSendsALoggedOutUserToLogInAndKeepsThePage() {
        assertEquals(0L, DataApi.userId)
        startedScreens()
        tabs().getChildAt(MainActivity.sixthTab).performClick()
        idle()
        assertTrue(LoginActivity::class.java.name in startedScreens())
        assertTrue(shownPage() is TljFragment)
    }
}
