/*
 * Checks the app's resources against what its code relies on: layouts hold views of the expected
 * ids and types, drawables and arrays read by name exist, the waiting dialog shows its text, and
 * the splash screen is the only launcher. The layout check reads layout_lookups.txt from the test
 * resources and skips any layout whose tags name a class that cannot be loaded here. It inflates
 * the rest and counts them, so skipped layouts cannot quietly empty the test.
 */
package com.zx.zhuanqian

import android.app.Activity
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.dialog.WaitingDialog
import com.google.gson.Gson
import news.iface.models.ShortVideoRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.xmlpull.v1.XmlPullParser

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    /**
     * The app theme lets layouts resolve theme attributes while they inflate.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /** The class of a layout tag, or null when that class is not in the build yet. */
    private fun viewClass(tag: String): Class<*>? {
        // A dotted tag is a full class name; a bare one is tried under the three framework
        // packages in turn, and the first that loads wins.
        val names = if (tag.contains('.')) listOf(tag)
        else listOf("android.widget.$tag", "android.view.$tag", "android.webkit.$tag")
        return names.firstNotNullOfOrNull { runCatching { Class.forName(it) }.getOrNull() }
    }

    private fun viewClassesInBuild(layout: Int): Boolean {
        val parser = context.resources.getLayout(layout)
        // Every start tag counts, root or nested. A tag that loads as no class, such as a
        // lower-case include or merge, marks the whole layout as not in the build.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && viewClass(parser.name) == null) return false
        }
        return true
    }

    @Test
    fun layoutsHoldTheViewsTheCodeLooksUpOfTheTypesItCastsTo() {
        // Each line reads "layout: id=Type id=Type" with fully qualified types; lines starting
        // with # are skipped.
        val lines = javaClass.getResourceAsStream("/layout_lookups.txt")!!.bufferedReader().readLines()
            .filter { !it.startsWith("#") }
        var inflated = 0
        for (line in lines) {
            val name = line.substringBefore(':')
            // Names are looked up as fields of the generated R classes, so an unknown layout or id
            // fails the test with a reflection error.
            val layout = R.layout::class.java.getField(name).getInt(null)
            if (!viewClassesInBuild(layout)) continue
            // Passing a parent without attaching to it lets the root get layout params from it.
            val root = LayoutInflater.from(context).inflate(layout, FrameLayout(context), false)
            for (lookup in line.substringAfter(':').trim().split(' ').filter { it.isNotEmpty() }) {
                val (id, type) = lookup.split('=')
                val view: View? = root.findViewById(R.id::class.java.getField(id).getInt(null))
                assertNotNull("$name: no view $id", view)
                assertTrue("$name: $id is ${view?.javaClass?.name}, not $type", Class.forName(type).isInstance(view))
            }
            inflated++
        }
        assertTrue("only $inflated layouts could be inflated", inflated >= 60)
    }

    /** WalkFragment reads its walker frames d0..d36 by name, NewsApiImpl its local short video lists. */
    @Test
    fun resourcesTheCodeReadsByNameExist() {
        val res = context.resources
        // getIdentifier answers 0 when no drawable has the name; d0 to d36 are the 37 checked.
        for (i in 0 until 37) assertTrue("d$i", res.getIdentifier("d$i", "drawable", context.packageName) != 0)
        // The count string gives the number of arrays, short_video_res_0 onward. Each row must
        // parse as JSON into a ShortVideoRow with a VideoUrl, and the row text is the failure
        // message.
        val lists = res.getString(R.string.short_video_array_num).toInt()
        for (i in 0 until lists) {
            val id = res.getIdentifier("short_video_res_$i", "array", context.packageName)
            for (row in res.getStringArray(id)) {
                assertNotNull(row, Gson().fromJson(row, ShortVideoRow::class.java).VideoUrl)
            }
        }
    }

    @Test
    fun waitingDialogShowsItsMessageOnTheTransparentDialogTheme() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val dialog = WaitingDialog.create(activity).setMessageText("加载中")
        dialog.show()
        assertEquals("加载中", dialog.messageView.text.toString())
        assertEquals(View.VISIBLE, dialog.messageView.visibility)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun launcherIsSplashActivity() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(context.packageName)
        val launchers = context.packageManager.queryIntentActivities(intent, 0)
        // Only this package's activities are queried, and exactly one may answer the launcher
        // intent.
        assertEquals(listOf("com.zx.zhuanqian.ui.activity.SplashActivity"), launchers.map { it.activityInfo.name })
    }
}
