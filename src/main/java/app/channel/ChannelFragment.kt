/*
 * Shows a ViewPager of category tabs whose items, fragments and titles come from a PagerTabs
 * presenter that each subclass supplies through createPresenter. When the view is created, the
 * pager adapter is set, listeners are wired, items are loaded and the first page is selected, and
 * only then is the tab strip bound. The tabAttached flag records that last step, so adapter
 * refreshes can tell the tab strip to redraw. SearchChannelFragment adds a search bar with
 * scrolling hot-word hints and a timed-reward countdown, and the companion factory picks the
 * concrete subclass from a type number.
 */
package app.channel

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus as EventBus
import app.category.CategoryItem
import app.coroutine.CoroutineHelpers
import app.events.EventNames
import app.home.pager.FragmentListPagerAdapter
import app.ui.fragment.BaseFragment2
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.wj.ktutils.AnkoInternals
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.createCallback
import com.zx.common.utils.getColor
import com.zx.common.utils.launchJob
import com.zx.common.utils.registerLocalBroadcast
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.ui.activity.MainActivity
import com.zx.zhuanqian.ui.activity.NewTimeRewardActivity
import com.zx.zhuanqian.ui.activity.SearchActivity
import com.zx.zhuanqian.ui.activity.WebViewActivity
import com.zx.zhuanqian.widget.hintScroll.AutoHintLayout
import kotlinx.android.synthetic.main.fragment_channel_layout.*
import kotlinx.coroutines.Job
import news.category.ui.NewsTabProvider
import org.json.JSONArray
import video.category.ui.VideoTabProvider

abstract class ChannelFragment : BaseFragment2() {
    protected val items by lazy { arrayListOf<CategoryItem>() }
    /**
     * Created lazily, so the first use is restoreState in onCreate2, before any view exists;
     * createPresenter must not touch views.
     */
    protected val presenter: PagerTabs by lazy {
        createPresenter()
    }
    /**
     * Pages are built by presenter.createFragment and titled by presenter.getTabTitle, so the
     * presenter defines both content and labels.
     */
    protected val pagerAdapter: FragmentListPagerAdapter<CategoryItem> by lazy {
        FragmentListPagerAdapter<CategoryItem>(childFragmentManager, presenter::createFragment)
                .apply {
                    destroyEnabled = true
                    titleProvider = presenter::getTabTitle
                }
    }
    /**
     * Stays false until setupTabLayout binds the tab strip; onViewCreated resets it because each
     * new view has a fresh tabLayout.
     */
    protected var tabAttached = false

    override fun onCreate2(savedInstanceState: Bundle?) {
        super.onCreate2(savedInstanceState)
        presenter.restoreState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_channel_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabAttached = false
        setupViews()
    }

    protected abstract fun createPresenter(): PagerTabs

    protected fun selectPage(index: Int) {
        viewPager.setCurrentItem(index, false)
    }

    /**
     * Items are loaded only when the list is empty, so a recreated view reuses the tabs it already
     * has. With zero or one item the app bar is hidden; for example, a single category shows its
     * page with no tab strip.
     */
    protected fun initContent() {
        if (items.isEmpty()) {
            fillItems()
        }
        if (items.size <= 1) {
            appBarLayout?.visibility = View.GONE
        }
        updateAdapter()

        selectPage(0)
    }

    /**
     * During the first setupViews this runs before setupTabLayout, so tabAttached is false and
     * setViewPager later reads the titles itself.
     */
    private fun updateAdapter() {
        pagerAdapter.items = items
        pagerAdapter.notifyDataSetChanged()
        if (tabAttached) {
            tabLayout.notifyDataSetChanged()
        }
    }

    private fun fillItems() {
        items.clear()

        items += presenter.getModes()
    }

    /**
     * The event-bus observer is tied to the fragment lifecycle rather than the view, so it checks
     * viewPager for null; the broadcast handler likewise skips the reload when the view is gone
     * and otherwise resets to page 0.
     */
    protected fun setupListeners() {
        ivAdd.setOnClickListener {
            presenter.attach(it.context)
        }
        EventBus.get(presenter.getKey(), Int::class.javaObjectType).observe(this, Observer<Int> {
            if (viewPager == null) return@Observer
            viewPager.setCurrentItem(it ?: return@Observer, false)
        })
        registerLocalBroadcast(presenter.getName()) {
            if (view == null) return@registerLocalBroadcast
            fillItems()
            updateAdapter()
            selectPage(0)
        }
    }

    fun setupTabListener() {
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                EventBus.get("fresh_cur_main_page", Boolean::class.javaObjectType).post(true)
            }

            override fun onTabReselect(position: Int) {
                // pagerAdapter.items is already set by initContent, which runs before any tab can
                // be reselected.
                presenter.selectTab(pagerAdapter.items!![position], position)
            }
        })
    }

    /**
     * The order matters: the adapter must be set before initContent selects a page, and the tab
     * strip is bound last so it sees the loaded items.
     */
    protected fun setupViews() {
        setupPager()
        setupTabListener()
        setupListeners()
        initContent()
        setupTabLayout()
    }

    protected fun setupPager() {
        viewPager.adapter = pagerAdapter
    }

    protected fun setupTabLayout() {
        tabLayout.setViewPager(viewPager)
        tabAttached = true
    }

    companion object {
        /**
         * A type of 2 gives the video tabs; any other value, including 0 or negative numbers,
         * gives the news feed.
         */
        fun createFragment(type: Int): ChannelFragment {
            return when (type) {
                2 -> TabChannelFragment()
                else -> FeedChannelFragment()
            }
        }
    }

    abstract class SearchChannelFragment : ChannelFragment() {
        //计时相关
        private var timer: CustomeTimer? = null
        /**
         * Seconds until the next reward box, taken from NextBoxTime; 0 means the reward is already
         * available.
         */
        private var countdownSeconds: Int = 0
        private var hintJob: Job? = null

        /**
         * Companion state is shared by every SearchChannelFragment instance, so the last parsed
         * hot-word array is visible to all of them.
         */
        companion object SearchChannelHelper {
            private var apiKey = "SOGOU_APP_ID_PLACEHOLDER"
            private var cachedArray: JSONArray? = null

            /**
             * Resolves the hint through the application context and runs SearchHintTask off the
             * main thread.
             */
            private fun loadSearchHint() {
                val hint = SearchActivity.resolveHint(ActivityStackManager.getApplicationContext())
                CoroutineHelpers.runBlockOffMainThread(SearchHintTask(hint))
            }

            fun getCachedArray() = cachedArray

            fun setCachedArray(array: JSONArray) {
                cachedArray = array
            }
        }

        /**
         * An inner class so it can reach the fragment's views; every view access is null-safe
         * because the timer can outlive the view.
         */
        inner class CustomeTimer(millisInFuture: Long, countDownInterval: Long) :
                CountDownTimer(millisInFuture, countDownInterval) {
            @IgnoreException
            override fun onFinish() {
                setTimeRewardReady(true)
                time_reward_timing?.visibility = View.GONE
            }

            // Shows the remaining time as minutes:seconds
            @IgnoreException
            override fun onTick(millisUntilFinished: Long) {
                // Days and hours are removed first, so the minutes stay below 60. For example,
                // 125000 ms gives 2 minutes with 5000 ms left, so 5 seconds, shown as 2:05.
                var time = millisUntilFinished
                val days = time / (24 * 60 * 60 * 1000)
                time -= days * (24 * 60 * 60 * 1000)
                val hours = time / (60 * 60 * 1000)
                time -= hours * (60 * 60 * 1000)
                val mintues = time / (60 * 1000)
                time -= mintues * (60 * 1000)
                val seconds = time / 1000
                if (seconds >= 10) {
                    tv_time_reward_countdown?.text = "$mintues:$seconds"
                } else {
                    tv_time_reward_countdown?.text = "$mintues:0$seconds"
                }
            }
        }

        /**
         * Toggles only the ready badge; callers hide or show time_reward_timing themselves.
         */
        fun setTimeRewardReady(onoff: Boolean) {
            if (onoff) {
                time_reward_ready?.visibility = View.VISIBLE
            } else {
                time_reward_ready?.visibility = View.GONE
            }
        }

        /**
         * Cancelling first keeps a single hint scroll running, and each new hot-word event
         * restarts it with the fresh array.
         */
        private fun startHintScroll(hintLayout: AutoHintLayout, array: JSONArray) {
            hintJob?.cancel()
            hintJob = launchJob(HintScroll(array, hintLayout))
        }

        /**
         * The countdown and the hint scroll are stopped when the fragment is destroyed, so neither
         * keeps running afterwards.
         */
        override fun onDestroy() {
            super.onDestroy()
            timer?.cancel()
            hintJob?.cancel()
        }

        /**
         * Subclasses override this with complementary MainActivity page flags, so for a given
         * current page only one of the two concrete fragments shows search.
         */
        protected open fun isAvailable(): Boolean {
            return true
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // When unavailable, the search stub is never inflated and only the status bar is
            // painted white.
            if (isAvailable()) {

                //searchView相关
                val searchLayout = viewStub.inflate()
                // The view stub is inflated once per created view, and the hint lookup starts
                // right away.
                SearchChannelHelper.loadSearchHint()
                // The bundle's result string is parsed into a JSONArray and cached before
                // scrolling starts. The search box click handler is set inside this observer, so
                // it only works after the first hot-word event arrives.
                EventBus.get("CF_MSG_HOTWORD", Bundle::class.java).observe(this, Observer<Bundle> {
                    val result = it!!.getString("result")
                    SearchChannelHelper.setCachedArray(JSONArray(result))
                    val hintLayout = searchLayout?.findViewById<AutoHintLayout>(R.id.hint_layout)
                    startHintScroll(hintLayout!!, SearchChannelHelper.getCachedArray()!!)
                    searchLayout?.findViewById<EditText>(R.id.tv_search)?.setOnClickListener {
                        // A userId of 0 is treated as logged out and routes to the login screen.
                        if (DataApi.userId == 0L)
                            ARouter.getInstance().build("/ui/activity/login").navigation()
                        else
                            AnkoInternals.internalStartActivity(activity!!, SearchActivity::class.java, arrayOf())
                    }

                })

                //搜索挣钱攻略
                (searchLayout?.findViewById<ImageView>(R.id.iv_searchNotes))?.setOnClickListener {
                    // A JiangLi static page with a non-empty DataUrl opens in WebViewActivity;
                    // otherwise the main pager is asked to switch to MainActivity.realPos().
                    DataApi.getStaticPage("JiangLi")?.let {
                        if (!it.DataUrl.isNullOrEmpty()) {
                            ActivityStackManager.startActivityWithExtras(
                                    WebViewActivity::class.java,
                                    "url" to it.DataUrl,
                                    "name" to it.PageName
                            )
                            return@setOnClickListener
                        }
                    }
                    EventBus.get(EventNames.EN_MAIN_PAGES, Int::class.javaObjectType).post(MainActivity.realPos())
                }

                //timeReward相关
                if (DataApi.userId != 0L) {
                    // Only logged-in users query the box state; a NextBoxTime of 0 shows the ready
                    // badge at once.
                    DataApi.getBoxState(createCallback {
                        countdownSeconds = it.NextBoxTime

                        if (countdownSeconds == 0) {
                            setTimeRewardReady(true)
                            time_reward_timing?.visibility = View.GONE
                        } else {
                            setTimeRewardReady(false)
                            time_reward_timing?.visibility = View.VISIBLE
                            tv_time_reward_countdown?.visibility = View.VISIBLE

                            timer?.cancel()
                            // Seconds become milliseconds with a one-second tick, so 90 gives
                            // 90000 ms. The old timer is cancelled first so that repeated
                            // callbacks never run two countdowns.
                            timer = CustomeTimer((countdownSeconds * 1000).toLong(), 1000L)
                            timer?.start()
                        }
                    })
                } else {
                    // Logged-out users always see the reward as ready.
                    setTimeRewardReady(true)
                    time_reward_timing?.visibility = View.GONE
                }

                // The ready badge and the running countdown both open the same reward screen.
                time_reward_ready?.setOnClickListener {
                    startActivity(Intent(context, NewTimeRewardActivity::class.java))
                }
                time_reward_timing?.setOnClickListener {
                    startActivity(Intent(context, NewTimeRewardActivity::class.java))
                }
            } else {
                statusBar?.setBackgroundColor(getColor(com.zx.common.R.color.white))
            }
        }
    }

    /**
     * News tabs; search is available when the current page flag is false.
     */
    class FeedChannelFragment : SearchChannelFragment() {
        override fun createPresenter(): PagerTabs {
            return NewsTabProvider()
        }

        override fun isAvailable(): Boolean {
            return !MainActivity.pageFlags()[MainActivity.currentPage()]
        }
    }

    /**
     * Video tabs; search is available when the current page flag is true, the opposite of
     * FeedChannelFragment.
     */
    class TabChannelFragment : SearchChannelFragment() {
        override fun createPresenter(): PagerTabs {
            return VideoTabProvider()
        }

        override fun isAvailable(): Boolean {
            return MainActivity.pageFlags()[MainActivity.currentPage()]
        }
    }
}
