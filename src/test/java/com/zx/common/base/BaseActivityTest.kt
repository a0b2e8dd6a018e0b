/*
 * Checks that the base activity shows its fragments one at a time and sends lifecycle calls and
 * back presses to the visible one. Page records each lazy-create, enter and leave call in seen, so
 * each assertion reads as the exact sequence a fragment went through. Its handlesBack field
 * decides what its back press returns. Each show or hide is followed by idling the main looper,
 * because the fragment transactions only run once the looper processes them.
 */
package com.zx.common.base

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.fragment.BaseFragment2
import app.ui.fragment.BaseFragment2Test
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
class BaseActivityTest {
    class Page : BaseFragment2() {
        val seen = mutableListOf<String>()
        var handlesBack = false

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // The base call still runs, but its view is replaced by an empty FrameLayout.
            super.onCreateView(inflater, container, savedInstanceState)
            return FrameLayout(inflater.context)
        }

        override fun onLazyCreate(savedInstanceState: Bundle?) { seen += "lazy" }
        override fun onEnter() { seen += "enter" }
        override fun onLeave() { seen += "leave" }
        override fun onBackPressed() = handlesBack
    }

    @Test
    fun pagesAreShownOneAtATimeAndTheVisibleOneGetsTheBackPress() {
        val activity = Robolectric.buildActivity(BaseFragment2Test.Host::class.java).setup().get()
        val home = Page()
        val mine = Page()

        // Index 0 makes home the shown fragment; mine is added but is neither lazily created nor
        // entered until it is first shown.
        activity.loadMultipleRootFragment(BaseFragment2Test.CONTAINER, 0, home, mine)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("lazy", "enter"), home.seen)
        assertEquals(emptyList<String>(), mine.seen)
        assertTrue(home.isSupportVisible() && !mine.isSupportVisible())

        activity.showHideFragment(mine) // shows mine, hides home
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("lazy", "enter", "leave"), home.seen)
        assertEquals(listOf("lazy", "enter"), mine.seen)

        activity.showHideFragment(home) // back to home: no second lazy init
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("lazy", "enter", "leave", "enter"), home.seen)
        assertEquals(listOf("lazy", "enter", "leave"), mine.seen)

        // A true answer from the visible fragment consumes the back press, so the activity stays;
        // false leaves it to the activity, which then finishes.
        home.handlesBack = true
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        home.handlesBack = false
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
