package com.zx.zhuanqian.ui.activity

import android.webkit.WebView
import app.mine.fragment.MineFragment
import app.ui.fragment.BaseFragment2Test
import com.zx.zhuanqian.R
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

@RunWith(RobolectricTestRunner::class)
class ReaderActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theBookPageOpensAndOnlyASecondBackLeavesIt() {
        useApp(app)
        // the personal centre's "书城" entry, tapped on the main screen
        Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup()
        MineFragment.ReaderClickListener.onClick(null)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()

        assertEquals(app.getString(R.string.free_novel_url), shadowOf(activity.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals("书城", activity.title_content.text.toString())

        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
