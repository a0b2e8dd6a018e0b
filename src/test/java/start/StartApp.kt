/*
 * Runs the app from its launcher through to the main screen and saves a picture of it. One loop
 * idles the main looper, taps agree on any showing privacy dialog and builds each activity the app
 * starts, until MainActivity appears or time runs out. It then prints the main screen's tab and
 * page and draws the window into a PNG.
 */
package start

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zx.zhuanqian.R
import com.zx.zhuanqian.ui.activity.MainActivity
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

/**
 * The start command (README), not a test: starts the replacement server, launches the launcher
 * activity that the manifest declares on an online device, taps agree on the privacy dialog as a user would (the
 * permissions granted), follows each activity the app starts until MainActivity (at most
 * `-Dstart.seconds`, default 20, seconds of app time), and saves a PNG of its screen to target/start.png.
 * Run: `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        server.ReplacementServer.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity = launch(intent)
        println("start: launched ${activity.javaClass.name}")
        // Each round is 100 ms of looper time, so the default of 20 seconds gives 200 rounds.
        for (i in 0 until Integer.getInteger("start.seconds", 20) * 10) {
            if (activity is MainActivity) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Only a dialog that is showing and has the agree button is tapped; any other dialog
            // is left alone.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.dialog_privacy_btn)?.let {
                it.performClick()
                println("start: tapped agree on the privacy dialog")
            }
            // Reads the application's queue first, then the current activity's, since an activity
            // can be started through either.
            val next = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            // An intent without a component is taken off the queue and dropped.
            if (next?.component != null) {
                intent = next
                activity = launch(next)
                println("start: the app started ${activity.javaClass.name}")
            }
        }
        // Two more seconds of looper time let the last screen settle before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        if (activity is MainActivity) {
            val tabs = activity.findViewById<PageNavigationView>(R.id.navigation).getChildAt(0) as ViewGroup
            val title = tabs.getChildAt(MainActivity.currentPage()).findViewById<TextView>(R.id.title).text
            // The page shown is the fragment in llContainer that is not hidden.
            val page = activity.supportFragmentManager.fragments.first { it.id == R.id.llContainer && !it.isHidden }
            println("start: ${activity.javaClass.name} shows tab ${MainActivity.currentPage()} ($title): ${page.javaClass.name}")
        }
        val view = activity.window.decorView
        // Uses the decor view's laid-out size; createBitmap throws if the width or height is 0.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is resolved from the working directory.
        val file = File("../../target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: reached ${activity.javaClass.name}; screen saved to ${file.canonicalPath}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
}
