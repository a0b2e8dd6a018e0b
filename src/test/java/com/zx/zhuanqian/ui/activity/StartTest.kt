package com.zx.zhuanqian.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import app.ads.NoCheatManager
import app.common.prompt.ShadowProbeApi
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.await
import com.zx.zhuanqian.data.useApp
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The start as a user meets it: the launcher's splash, the privacy dialog, then the main screen; and the WeChat login. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Runs the app for up to [seconds] of app time until it starts [target]; returns the activities it started. */
    private fun startedUntil(target: Class<*>, seconds: Int = 30): List<String> {
        val started = ArrayList<String>()
        for (i in 0 until seconds * 10) {
            idle()
            val next: Intent = shadowOf(app).nextStartedActivity ?: continue
            started.add(next.component?.className ?: next.toString())
            if (next.component?.className == target.name) break
        }
        return started
    }

    /** Opens the launcher with its permissions granted; [agreedBefore] as after an earlier run's privacy consent. */
    private fun launch(agreedBefore: Boolean = false, online: Boolean = true): Activity {
        useApp(app)
        server.ReplacementServer.start()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (online) {
            val internet = ShadowNetworkCapabilities.newInstance()
            shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        } else {
            shadowOf(connectivity).setActiveNetworkInfo(null)
        }
        shadowOf(app).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        app.getSharedPreferences("save_canch", Context.MODE_PRIVATE).edit()
            .putBoolean("show_privacy_dialog", agreedBefore).commit()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        idle()
        return splash
    }

    @Test
    fun launcherGoesFromPrivacyDialogToMain() {
        launch()

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_privacy_btn).performClick()

        val started = startedUntil(MainActivity::class.java)
        assertEquals(MainActivity::class.java.name, started.lastOrNull())
        assertTrue(DataApi.appSettings != null)
    }

    @Test
    fun wechatLoginKeepsTheServersUser() {
        useApp(app)
        server.ReplacementServer.start()
        assertTrue(DataApi.isAskLogin())
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        for (i in 0 until 100) {
            if (DataApi.appSettings != null) break
            idle()
        }
        login.findViewById<LinearLayout>(R.id.login_wetch).performClick()

        val started = startedUntil(MainActivity::class.java, 15)
        assertEquals(MainActivity::class.java.name, started.lastOrNull())
        assertTrue(DataApi.userId != 0L)
        assertTrue(!DataApi.appAuthToken.isNullOrEmpty())
        assertTrue(login.isFinishing)
    }

    @Test
    fun closingThePrivacyDialogExits() {
        val splash = launch()
        val close = ShadowDialog.getLatestDialog().findViewById<View>(R.id.privacy_notice_close)
        assertEquals(0, exitStatus { close.performClick() })
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withoutNetworkTheSplashSaysSoAndStays() {
        val splash = launch(agreedBefore = true, online = false)
        for (i in 0 until 200) {
            if (ShadowToast.showedToast("网络不给力哦，请稍后重试!")) break
            idle()
        }
        assertTrue(ShadowToast.showedToast("网络不给力哦，请稍后重试!"))
        assertTrue(startedUntil(MainActivity::class.java, 6).isEmpty())
        assertFalse(splash.isFinishing)
    }

    @Test
    fun aHighRiskLevelSendsToTheDecoyPage() {
        ShadowProbeApi.riskVersion = 30
        try {
            val splash = launch(agreedBefore = true)
            val started = startedUntil(NoTitleWebviewActivity::class.java)
            assertEquals(NoTitleWebviewActivity::class.java.name, started.lastOrNull())
            assertFalse(MainActivity::class.java.name in started)
            assertTrue(splash.isFinishing)
        } finally {
            ShadowProbeApi.riskVersion = 0
            NoCheatManager.checkRiskLevel(app)
        }
    }

    @Test
    fun logoutClearsTheUsersIdAndToken() {
        useApp(app)
        server.ReplacementServer.start()
        assertTrue(await<Boolean> { DataApi.getUserBaseInfoByWX("open-logout", "wx-token", "", it) })
        assertTrue(DataApi.userId != 0L)
        await<Unit> { done -> DataApi.loginOut { done(Unit) } }
        assertEquals(0L, DataApi.userId)
        assertTrue(DataApi.appAuthToken.isNullOrEmpty())
    }
}
