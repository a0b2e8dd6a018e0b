package app.mine.fragment

import android.app.Application
import android.content.res.Resources
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.abase.util.AbDoubleTool
import com.alibaba.android.arouter.launcher.ARouter
import com.zx.common.utils.ActivityStackManager
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.data.LocalRewardSystem
import com.zx.zhuanqian.ui.activity.MainActivity
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The personal centre in local mode (no WeChat app id): the user's gold and cash as kept on the device. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MineFragmentTest.LocalModeApp::class)
class MineFragmentTest {
    /** The app built without a WeChat app id, the setting that keeps accounts on the device. */
    class LocalModeApp : Application() {
        private val local by lazy {
            val base = super.getResources()
            @Suppress("DEPRECATION")
            object : Resources(base.assets, base.displayMetrics, base.configuration) {
                override fun getString(id: Int): String =
                    if (id == R.string.WeChatAppId) "" else super.getString(id)
            }
        }

        override fun getResources(): Resources = local
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun personalTabShowsTheGoldAndCashKeptOnTheDevice() {
        server.ReplacementServer.start()
        val app = RuntimeEnvironment.getApplication()
        ActivityStackManager.init(app)
        ARouter.init(app)
        assertTrue(!DataApi.isAskLogin())
        DataApi.getAppSettings {}
        DataApi.dailySignIn(false) {}
        idle()

        ARouter.getInstance().build("/ui/activity/home").navigation()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        idle()
        val tabs = main.findViewById<PageNavigationView>(R.id.navigation).getChildAt(0) as ViewGroup
        tabs.getChildAt(MainActivity.personalTab).performClick()
        idle()

        val mine = main.supportFragmentManager.fragments.single { it.isAdded && !it.isHidden }
        assertTrue(mine is MineFragment2)
        val records = LocalRewardSystem.getInstance()
        assertTrue(records.totalGoldcoins > 0)
        val view = mine.requireView()
        assertEquals(records.totalGoldcoins.toString(), view.findViewById<TextView>(R.id.my_coins).text.toString())
        val cash = records.totalMoney.toDouble() / DataApi.appSettings!!.appConfigInfo.GoldToRmb
        assertEquals(AbDoubleTool.saveTwo(cash), view.findViewById<TextView>(R.id.my_change).text.toString())
    }
}
