/*
 * Tests BaseFragment2's visibility tracking inside a bare BaseActivity host. Page records each
 * resume and pause callback in seen; Host gives its content frame the CONTAINER id that pages are
 * loaded into, and the other screen tests reuse both to place their own fragments. The test loads
 * two pages with the first shown, swaps them, then pauses and resumes the screen, checking which
 * page reports itself visible and what callbacks each heard.
 */
package app.ui.fragment

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zx.common.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseFragment2Test {
    class Page : BaseFragment2() {
        /**
         * Callback names in the order the base class delivered them.
         */
        val seen = mutableListOf<String>()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // The base class's onCreateView still runs before a plain frame is returned as the
            // page's view.
            super.onCreateView(inflater, container, savedInstanceState)
            return FrameLayout(inflater.context)
        }

        override fun resume() { seen += "resume" }
        override fun pause() { seen += "pause" }
    }

    class Host : BaseActivity() {
        override fun onCreate(bundle: Bundle?) {
            // setTheme comes before super.onCreate so the theme is in place when the window is
            // created.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(bundle)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    @Test
    fun onlyTheShownPageOfAResumedScreenIsShowingAndEachPageHearsPauseAndResume() {
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val home = Page()
        val mine = Page()
        // Index 0 makes home the shown page; mine is added hidden and hears nothing yet.
        controller.get().loadMultipleRootFragment(CONTAINER, 0, home, mine)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.isUserVisible() && home.isShowing())
        assertFalse(mine.isUserVisible() || mine.isShowing())
        assertEquals(listOf("resume"), home.seen)

        controller.get().showHideFragment(mine) // shows mine, hides home
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(mine.isShowing())
        assertFalse(home.isUserVisible() || home.isShowing())

        // Pausing the screen must make the shown page report not visible; on resume only mine
        // shows again.
        controller.pause()
        assertFalse(mine.isUserVisible() || mine.isShowing())
        controller.resume()
        assertTrue(mine.isShowing())
        assertFalse(home.isShowing())
        // Both pages end with the same three callbacks even though only mine is showing.
        assertEquals(listOf("resume", "pause", "resume"), home.seen)
        assertEquals(listOf("resume", "pause", "resume"), mine.seen)
    }

    companion object {
        /**
         * Id of the host's content frame, the container the tests' root fragments are loaded into.
         */
        const val CONTAINER = 0x7f0f0001
    }
}
