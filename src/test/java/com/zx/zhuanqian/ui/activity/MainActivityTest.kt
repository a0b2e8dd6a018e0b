/*
 * Drives MainActivity as the splash opens it. Each test starts from openHome, which resets the
 * login, optionally signs in over WX, and sends the router to the home route. It then builds the
 * activity from the intent the router produced. Helpers read the tab bar's child views and the one
 * page fragment in llContainer that is added and not hidden. startedScreens empties the
 * started-activity queue on every call. Dialogs that appear after ads on other threads are polled
 * with newDialog, and exits are caught with exitStatus so the JVM keeps running.
 */
package com.zx.zhuanqian.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.ads.AdManager
import app.core.main.ui.navigation.LaunchGuide
import app.dialog.CancelAccountDialog
import app.events.EventNames
import app.shortvideo.feed.ShortVideoTabFragment
import app.shop.viewmodel.TljFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.data.useApp
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The main screen as the splash opens it: the tab bar, the dialogs it shows, and leaving the app. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set only by openHome, so every test must call it before touching the tabs or pages.
     */
    private lateinit var activity: MainActivity

    /** Opens the home route as the splash does, for a logged-out user unless [openId] signs one in first. */
    private fun openHome(openId: String? = null, firstLaunch: Boolean = true) {
        useApp(app)
        // the router keeps the first test's application as its context, as the app's holder does
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        server.ReplacementServer.start()
        // Logs out whatever an earlier test left signed in, so each test starts as a logged-out
        // guest unless openId is given.
        DataApi.clearByLogout()
        // The sign-in must succeed before the route is opened, so the main screen is built for
        // that user.
        if (openId != null) assertTrue(await<Boolean> { DataApi.getUserBaseInfoByWX(openId, "wx-token", "", it) })
        // Runs the launch guide's check ahead of the activity only when firstLaunch is false; the
        // new-user dialog test depends on this path.
        if (!firstLaunch) LaunchGuide.check(app, false)
        ARouter.getInstance().build("/ui/activity/home").navigation()
        // navigation() starts the activity through the application, so the intent is taken from
        // the shadow's queue and built by Robolectric instead.
        val intent = shadowOf(app).nextStartedActivity
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        // Empties the queue of screens started during setup, so later checks see only starts the
        // test itself caused.
        startedScreens()
    }

    private fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * generateSequence stops at the first null, so this removes every queued intent; a second call
     * right after returns an empty list.
     */
    private fun startedScreens(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * The navigation view's first child holds one view per tab, indexed by MainActivity's tab
     * constants.
     */
    private fun tabs(): ViewGroup =
        activity.findViewById<PageNavigationView>(R.id.navigation).getChildAt(0) as ViewGroup

    private fun shownPage(): Fragment {
        // Every page lives in llContainer; exactly one must be added and not hidden, and the
        // failure message lists all of them otherwise.
        val pages = activity.supportFragmentManager.fragments.filter { it.id == R.id.llContainer }
        return pages.filter { it.isAdded && !it.isHidden }.let {
            assertEquals("shown of $pages", 1, it.size)
            it[0]
        }
    }

    @Test
    fun tabsShowAndATapSwitchesThePage() {
        openHome()
        // All eight tabs are children of the bar, including the ones tabEnabled hides.
        assertEquals(8, tabs().childCount)
        assertTrue(shownPage() is TljFragment)

        tabs().getChildAt(MainActivity.thirdTab).performClick()
        idle()
        assertTrue(shownPage() is ShortVideoTabFragment)
    }

    @Test
    fun hiddenTabsStayHiddenAndAskingForOneKeepsTheCurrentPage() {
        openHome()
        // Each of the eight tabs is visible exactly when tabEnabled marks its index true.
        for (index in 0 until 8) {
            val shown = tabs().getChildAt(index).visibility == View.VISIBLE
            assertEquals("tab $index", MainActivity.tabEnabled()[index], shown)
        }
        // javaObjectType makes the channel typed as boxed Integer, matching what the main screen
        // observes on switchMainTab.
        val switchTab = LiveEventBus.get(EventNames.switchMainTab, Int::class.javaObjectType)
        switchTab.post(MainActivity.thirdTab)
        idle()
        assertTrue(shownPage() is ShortVideoTabFragment)
        // Posting lastTab leaves TljFragment as the shown page.
        switchTab.post(MainActivity.lastTab)
        idle()
        assertTrue(shownPage() is TljFragment)
    }

    @Test
    fun theTaskTabSendsALoggedOutUserToLogInAndKeepsThePage() {
        openHome()
        // For a logged-out user the sixth tab starts LoginActivity instead of switching, so
        // TljFragment stays shown.
        tabs().getChildAt(MainActivity.sixthTab).performClick()
        idle()
        assertTrue(LoginActivity::class.java.name in startedScreens().map { it.component?.className })
        assertTrue(shownPage() is TljFragment)
    }

    @Test
    fun theServersPopupOnThePersonalTabOpensItsPage() {
        openHome("open-popup")
        tabs().getChildAt(MainActivity.personalTab).performClick()
        // Two seconds of looper time lets the served popup load and show.
        idle(2000)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv).performClick()
        val page = startedScreens().last()
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        assertEquals("http://127.0.0.1:18080/content/jump?ad=3", page.getStringExtra("url"))
    }

    @Test
    fun theNewUserDialogLeadsALoggedOutUserToLogIn() {
        openHome(firstLaunch = false)
        // A logged-out user on a non-first launch gets the new-user dialog, whose login view
        // starts LoginActivity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_login).performClick()
        idle()
        val login = startedScreens().last()
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // A missing callerType would read as -1, so this checks that the extra was set to
        // TYPE_DELAYED_ACTION.
        assertEquals(LoginActivity.TYPE_DELAYED_ACTION, login.getIntExtra("callerType", -1))
    }

    /** Runs the app until a dialog other than [before] with view [id] shows (some wait for an ad on other threads). */
    private fun newDialog(id: Int, before: android.app.Dialog? = null): android.app.Dialog {
        // At most 100 rounds of a 20 ms sleep plus 100 ms of looper time, about 2 s of real
        // waiting and 10 s of looper time.
        for (i in 0 until 100) {
            // The identity check skips the earlier dialog even while it still shows; lastOrNull
            // picks the newest match.
            ShadowDialog.getShownDialogs().lastOrNull { it !== before && it.isShowing && it.findViewById<View>(id) != null }
                ?.let { return it }
            Thread.sleep(20)
            idle(100)
        }
        throw AssertionError("no dialog: ${ShadowDialog.getShownDialogs()}")
    }

    @Test
    fun backTwiceAsksThroughTheNoticeDialogThenExits() {
        openHome()
        // Initialised here, after the screen is up, so the notice's confirm has an ad manager to
        // show its full-screen ad through.
        AdManager.init(app)
        activity.onBackPressed()
        // The first back press only warns with a toast; the second opens the notice dialog.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"))
        activity.onBackPressed()
        val notice = newDialog(R.id.tv_cancel)
        // the first confirm of a new guest shows a full-screen ad instead of exiting
        notice.findViewById<TextView>(R.id.tv_cancel).performClick()
        // Three seconds of looper time for the ad to show and close before the second round of
        // back presses.
        idle(3000)
        activity.onBackPressed()
        activity.onBackPressed()
        val again = newDialog(R.id.tv_cancel, notice)
        // The tap and the idling run inside exitStatus, so the app's System.exit is caught as
        // status 0 and the activity is then checked for finishing.
        assertEquals(0, exitStatus { again.findViewById<TextView>(R.id.tv_cancel).performClick(); idle() })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancellingTheAccountClearsItsFilesAndExits() {
        openHome()
        val kept = File(app.filesDir, "account").apply { writeText("1001") }
        CancelAccountDialog.show()
        val confirm = ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel_account_comfirm)
        // Seven taps are not enough: the file survives them, and the eighth tap below cancels the
        // account and exits.
        repeat(7) { confirm.performClick() }
        assertTrue(kept.exists())
        assertEquals(0, exitStatus { confirm.performClick(); idle(2000) })
        assertFalse(kept.exists())
        assertTrue(activity.isFinishing)
    }
}
