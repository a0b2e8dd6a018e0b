package com.zx.zhuanqian.data

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.core.content.FileProvider
import com.zx.common.utils.ActivityStackManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** Starts a call that answers through a callback and runs the main looper until it has answered. */
fun <T> await(start: ((T) -> Unit) -> Unit): T {
    val results = ArrayList<T>()
    start { results.add(it) }
    val end = System.currentTimeMillis() + 10_000
    while (results.isEmpty() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    return results.firstOrNull() ?: throw AssertionError("no answer within 10 s")
}

/**
 * Points the app's context holder, and the file provider's folders, at this test's application:
 * each keeps the first one it is given for the whole process, while Robolectric makes a new one
 * (with its own data folder) for each test.
 */
fun useApp(app: Application) {
    ActivityStackManager::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
    ActivityStackManager.init(app)
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

/** Runs the main looper until [done] holds (at most 15 s of looper time, about 3 s real); fails naming [what] otherwise. */
fun until(what: String, done: () -> Boolean) {
    for (i in 0 until 300) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    throw AssertionError("never: $what")
}

/**
 * Server mode as the tests meet it: this test's application, the replacement server, the device
 * online (Robolectric's network has no internet capability, and the calls check it) and nobody
 * logged in.
 */
fun serverModeLoggedOut(app: Application) {
    useApp(app)
    server.ReplacementServer.start()
    val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val online = ShadowNetworkCapabilities.newInstance()
    shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    DataApi.clearByLogout()
}
