package com.zx.zhuanqian.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.useApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

    @Test
    fun launcherGoesFromPrivacyDialogToMain() {
        useApp(app)
        server.ReplacementServer.start()
        shadowOf(app).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        idle()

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
}
