package com.zx.zhuanqian.ui.activity

import android.app.Application
import android.content.Intent
import android.webkit.WebView
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReaderActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theBookPageOpensAndOnlyASecondBackLeavesIt() {
        ActivityStackManager.init(app)
        // the extras the personal centre's "书城" entry gives, with the app's default book page
        val url = app.getString(R.string.free_novel_url)
        val intent = Intent(app, ReaderActivity::class.java).putExtra("url", url).putExtra("title", "书城")
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()

        assertEquals(url, shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals("书城", activity.title_content.text.toString())

        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
