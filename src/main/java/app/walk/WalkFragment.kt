/*
 * Runs a walking screen. A ViewModel countdown steps a walking-figure frame animation and counts
 * the shown coin balance up toward the real one. Two background strips scroll sideways. A task
 * list is shown, and nine floating coin views can be tapped to claim coins. Data arrives through
 * WalkViewModel LiveData: a task update fills the adapter, hides the coins and asks for gold rows.
 * Each gold row is placed into the next coin view in turn, and a tap goes through collectGold to
 * applyWalkGold. setupViews must run before registerListeners and observeViewModel, because both
 * read walkGoldList. onEnter reloads the data, and onLeave stops scrolling and the countdown.
 */
package app.walk

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ads.GlideManager
import app.coroutine.ToastManager
import app.dialog.share.ShareAdDialogs
import app.download.MixUtils
import app.events.EventNames
import app.factory.BaseItemAdapter
import app.ui.fragment.BaseFragment2

import com.abase.view.weight.MyDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.registerLocalBroadcast
import com.zx.common.utils.getDrawable
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.module.walk.ScollLinearLayoutManager

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.fragment_walk.*

import com.jeremyliao.liveeventbus.LiveEventBus as EventBus

import news.iface.models.WalkGoldRow

import tyrantgit.explosionfield.ExplosionField

class WalkFragment : BaseFragment2() {

    /**
     * displayedGolds is the balance on screen and moves up one per countdown tick until it reaches
     * totalGolds, which also takes rewards added locally.
     */
    var displayedGolds = 0L
    var totalGolds = 0L
    /**
     * Used by collectGold to ignore any coin tap within 500 ms of the previous accepted one.
     */
    private var lastClickTime = 0L

    // 默认的drawable数组
    private val defaultDrawableCount = 37
    /**
     * drawables below points to this same list, so frames added in setupViews land here.
     */
    private val defaultDrawables = ArrayList<Drawable>()
    private val defaultNamePrefix = "d"

    /**
     * Frames are looked up by prefix plus index, from "d0" to "d36" with the defaults.
     */
    private var drawableCount = defaultDrawableCount
    private var drawables = defaultDrawables
    private var drawableNamePrefix = defaultNamePrefix
    val adapter = BaseItemAdapter()
    private val viewModel by lazy { ViewModelProviders.of(this).get(WalkViewModel::class.java) }
    /**
     * walkGoldList and walkGoldViewList are parallel: entry i of each is one coin view and its
     * label. Both stay null until setupViews.
     */
    var walkGoldList: ArrayList<View>? = null
        private set
    private var walkGoldViewList: ArrayList<TextView>? = null
    /**
     * Round-robin cursor shared by both coin lists.
     */
    private var index = 0
    /**
     * Holds the running animator for each coin view, so a restart can cancel the old one and
     * onDestroyView can cancel all of them.
     */
    private val floatAnimators = HashMap<View, Animator>()

    @SuppressLint("SetTextI18n")
    @IgnoreException
    fun showNextGoldView(walkGold: WalkGoldRow) {
        // Returns early if setupViews has not filled the coin views yet.
        val randomView = walkGoldList
        if (randomView == null || randomView.isEmpty()) {
            return
        }
        // Wraps the cursor, so with nine views the tenth row reuses view 0, e.g. index 9 becomes
        // 0.
        index %= randomView.size
        val view = randomView[index]
        val textView = walkGoldViewList!![index]
        // Resets all visual state, because the task observer leaves coins at alpha 0 and
        // unclickable, and earlier animations may have moved them.
        view.isClickable = true
        view.visibility = View.VISIBLE
        view.alpha = 1f
        view.scaleX = 1f
        view.scaleY = 1f
        view.translationX = 0f
        view.translationY = 0f
        // The row id becomes the view id, which collectGold later passes to applyWalkGold to say
        // which row was claimed.
        view.id = walkGold.id!!
        textView.text = walkGold.gold.toString()
        index++
        val startDelay = 3000 + 1000 * Math.random()
        val duration = 2000.0 + Math.random() * 2000.0
        val lowOffset = -3.0 + Math.random() * -3.0
        val highOffset = 3.0 + Math.random() * 3.0
        startFloatAnimation(
            view,
            startDelay.toLong(),
            duration.toLong(),
            lowOffset.toFloat(),
            highOffset.toFloat(),
            lowOffset.toFloat()
        )
    }

    /**
     * Claims a coin: ignores taps within 500 ms, blocks a second tap on the same view, explodes
     * it, then asks for new rows after 2000 ms and claims the row whose id the view carries.
     */
    private fun collectGold(view: View) {
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return
        }
        view.isClickable = false
        lastClickTime = System.currentTimeMillis()
        ExplosionField.attach2Window(activity).explode(view)
        viewModel.refreshGoldRows(2000L)
        viewModel.applyWalkGold(view.id)
    }

    /**
     * Bobs the view through three translationY keyframes, forever. Callers pass the same value
     * first and last, so the RESTART repeat has no jump. The AnimatorSet carries the start delay.
     */
    private fun startFloatAnimation(
        view: View,
        startDelay: Long,
        duration: Long,
        upTranslationY: Float,
        topTranslationY: Float,
        downTranslationY: Float
    ) {
        val animators = ArrayList<Animator>()
        // 添加Y轴移动动画
        val translateY = ObjectAnimator.ofFloat(
            view,
            "translationY",
            upTranslationY, topTranslationY, downTranslationY
        ).apply {
            this.duration = duration
            this.repeatCount = ValueAnimator.INFINITE
            this.repeatMode = ValueAnimator.RESTART
        }
        animators.add(translateY)
        // 将动画设置为同时执行
        val animatorSet = AnimatorSet().apply {
            playTogether(animators)
            this.startDelay = startDelay
        }
        // Cancels any earlier animator on this view; two would otherwise fight over translationY.
        floatAnimators.remove(view)?.cancel()
        floatAnimators[view] = animatorSet
        animatorSet.start()
    }

    /**
     * Sets up the task list, loads and preloads the walking frames, and gives the two background
     * strips ScollLinearLayoutManager with 200f and 80f. It then records the nine coin views and
     * labels.
     */
    private fun setupViews() {
        view?.findViewById<RecyclerView>(R.id.walk_task_recyclerview)?.also {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
        view?.findViewById<RecyclerView>(R.id.walk_task_recyclerview)?.apply {
            this.itemAnimator = DefaultItemAnimator()
        }?.adapter = adapter
        for (i in 0 until drawableCount) {
            @SuppressLint("DiscouragedApi") val drawable = getDrawable(
                resources.getIdentifier(
                    "${drawableNamePrefix}${i}", "drawable", ActivityStackManager.packageName
                )
            )
            // Throws if a frame name gives no drawable.
            drawables.add(drawable!!)
            GlideManager.with(requireContext()).load(drawable).preload()
        }
        view?.findViewById<RecyclerView>(R.id.walk_moving_bg1)?.apply {
            this.layoutManager = ScollLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false, 200f)
        }?.adapter = ImageAdapter(
            requireContext(),
            ExtensionsUtils.dp(1207f),
            ExtensionsUtils.dp(252f),
            getDrawable(com.zx.mj.zxrd.R.drawable.my_walk_bg1_2)!!
        )

        view?.findViewById<RecyclerView>(R.id.walk_moving_bg2)?.apply {
            this.layoutManager = ScollLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false, 80f)
        }?.adapter = ImageAdapter(
            requireContext(),
            ExtensionsUtils.dp(1207f),
            ExtensionsUtils.dp(102f),
            getDrawable(com.zx.mj.zxrd.R.drawable.my_walk_bg2_1)!!
        )

        // Order must match walkGoldViewList, since showNextGoldView reads both lists with one
        // index.
        walkGoldList = arrayListOf(
            walk_gold_1,
            walk_gold_2,
            walk_gold_3,
            walk_gold_4,
            walk_gold_5,
            walk_gold_6,
            walk_gold_7,
            walk_gold_8,
            walk_gold_9,
        )
        walkGoldViewList = arrayListOf(
            walk_gold_tv1,
            walk_gold_tv2,
            walk_gold_tv3,
            walk_gold_tv4,
            walk_gold_tv5,
            walk_gold_tv6,
            walk_gold_tv7,
            walk_gold_tv8,
            walk_gold_tv9,
        )
    }

    @SuppressLint("SetTextI18n")
    private fun observeViewModel() {
        // Each tick n shows frame (n+1) % size over frame n % size as the placeholder, so the old
        // frame stays up while the next loads. With 37 frames, tick 40 shows frame 4 over frame 3.
        viewModel.countdownLiveData.observe(viewLifecycleOwner) {
            // 更新行走人物的帧图片
            it.run {
                Glide.with(requireContext())
                    .load(drawables[((this + 1) % drawables.size).toInt()])
                    .apply(
                        RequestOptions()
                            .dontAnimate()
                            .placeholder(drawables[(this % drawables.size).toInt()])
                    )
                    .into(requireView().findViewById<ImageView>(R.id.walk_person))
                // A non-positive total means it is not loaded yet. Both values are seeded from
                // account info, so no count-up runs at start.
                if (totalGolds <= 0) {
                    DataApi.userAccountInfo?.also { info ->
                        totalGolds = info.UserGoldCoinBalance
                        displayedGolds = totalGolds
                        requireView()?.findViewById<TextView>(R.id.walk_total_golds)?.apply {
                            text = "$displayedGolds"
                        }
                    }
                } else if (displayedGolds < totalGolds) {
                    displayedGolds++
                    requireView()?.findViewById<TextView>(R.id.walk_total_golds)?.apply {
                        text = "$displayedGolds"
                    }
                }
                // Reloads tasks once per 1000 ticks, at 999, 1999 and so on.
                if (this % 1000 == 999L) {
                    refreshData()
                }
            }
        }

        // On new tasks the list is replaced and scrolling resumes only for a logged-in user. All
        // coins are hidden and made unclickable, and new gold rows are asked for after 2000 ms.
        viewModel.taskLiveData.observe(this.viewLifecycleOwner) { item ->
            adapter.replaceItems(item)
            adapter.notifyDataSetChanged()
            if (DataApi.userId != 0L) {
                resumeScrolling()
            }
            walkGoldList?.forEach {
                it.clearAnimation()
                it.alpha = 0f
                it.isClickable = false
            }
            viewModel.refreshGoldRows(2000L, true)
        }

        // Each gold row takes the next coin view in turn.
        viewModel.goldLiveData.observe(viewLifecycleOwner) { showNextGoldView(it) }

        // Only the target grows here; the countdown observer then counts displayedGolds up to it.
        viewModel.rewardResult.observe(viewLifecycleOwner) { gold ->
            totalGolds += gold
            ToastManager.showToast("恭喜获得${gold}金币")
        }
        // The sign-in reward also raises the target, shows a dialog that does nothing on close,
        // and broadcasts refreshTaskWebview.
        viewModel.signResult.observe(viewLifecycleOwner) { gold ->
            totalGolds += gold
            MixUtils.showSignInDialog(activity, gold, NoOpCallback)
            ExtensionsUtils.sendLocalBroadcast(this, EventNames.refreshTaskWebview)
        }
    }

    /**
     * Every coin view claims itself on tap.
     */
    private fun registerListeners() {
        walkGoldList?.forEach {
            it.setOnClickListener { view ->
                collectGold(view)
            }
        }
        // The login button claims a visible coin once the isLogin check passes.
        requireView()?.findViewById<TextView>(R.id.walk_login)?.setOnClickListener {
            if (DataApi.isLogin(null, null, true)) {
                var randomView: View? = null
                // The first fully visible coin is picked, then each later visible one replaces it
                // with chance 0.3.
                walkGoldList?.forEach { view ->
                    if (view.alpha == 1f) {
                        if (ExtensionsUtils.isNull(randomView) || Math.random() > 0.7) {
                            randomView = view
                        }
                    }
                }
                // With no visible coin, a zero-coin dialog is shown instead and the button stays
                // disabled until it closes.
                if (ExtensionsUtils.isNotNull(randomView)) {
                    collectGold(randomView!!)
                } else {
                    val tv = requireView()?.findViewById<TextView>(R.id.walk_login) ?: return@setOnClickListener
                    tv.isClickable = false
                    showAwardDialog(coins = 0) {
                        // Uses view? because the view may be gone by the time the dialog closes.
                        view?.findViewById<TextView>(R.id.walk_login)?.isClickable = true
                    }
                }
            }
        }
        // Sign-in is requested only when the user is logged in.
        requireView()?.findViewById<ImageView>(R.id.walk_sign)?.setOnClickListener {
            if (DataApi.isLogin()) {
                viewModel.signIn()
            }
        }
    }

    /**
     * Handles gotWalkGolds events: a null amount is ignored, any other amount opens the award
     * dialog, and closing it reloads the tasks.
     */
    class AwardClaimListener(private val fragment: WalkFragment) : (Int?) -> Unit {
        @IgnoreException
        override fun invoke(coins: Int?) {
            coins?.also { value ->
                fragment.showAwardDialog(value, RefreshCallback(fragment))
            }
        }

        private class RefreshCallback(private val fragment: WalkFragment) : () -> Unit {
            override fun invoke() {
                fragment.refreshData()
            }
        }
    }

    /**
     * Close callback for dialogs that need no follow-up.
     */
    private object NoOpCallback : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Runs on the refreshWalkTask broadcast and reloads the task rows.
     */
    class RefreshListener(private val fragment: WalkFragment) : () -> Unit {
        @IgnoreException
        override fun invoke() {
            fragment.refreshData()
        }
    }

    /**
     * Builds and shows the award dialog. The callback runs on every dismissal, including cancel
     * from tv_cancel, since Dialog.cancel dismisses.
     */
    @SuppressLint("InflateParams")
    fun showAwardDialog(coins: Int, callback: () -> Unit) {
        // The dialog is kept in an ObjectRef so the click and dismiss lambdas read its element.
        val dialog = Ref.ObjectRef<MyDialog>().apply {
            element = MyDialog(requireActivity(), com.wjabase.R.style.transparent_dialog)
        }
        val view = LayoutInflater.from(activity).inflate(com.zx.mj.zxrd.R.layout.dialog_ad_award_detail, null)
        dialog.element?.setCanceledOnTouchOutside(false)
        dialog.element?.setView(view)
        view?.findViewById<ImageView>(R.id.iv_tip)?.setImageDrawable(
            ContextCompat.getDrawable(
                ActivityStackManager.getApplicationContext(), com.zx.mj.zxrd.R.drawable.dialog_coins
            )
        )
        // A positive amount is added to the total at once and shown as success. Zero or less hides
        // the amount rows and shows the "no coins yet" message.
        if (coins > 0) {
            totalGolds += coins
            view?.findViewById<TextView>(R.id.award_title)?.text = "领取成功"
            view?.findViewById<TextView>(R.id.tv1)?.text = "恭喜获得"
            view?.findViewById<TextView>(R.id.tv2)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.coins_sum)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.coins_sum)?.text = "$coins"
        } else {
            view?.findViewById<TextView>(R.id.award_title)?.text = "暂无金币"
            view?.findViewById<TextView>(R.id.tv1)?.text = "您的金币领取完了，请稍等一下再领取"
            view?.findViewById<TextView>(R.id.tv2)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.coins_sum)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.coins_sum)?.text = ""
        }
        ShareAdDialogs.showAdDialog(ActivityStackManager.getTopActivity()!!, dialog.element, view)
        view?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            dialog.element?.cancel()
        }
        dialog.element.setOnDismissListener {
            callback()
        }
    }

    /**
     * Smooth-scrolls both strips toward position Int.MAX_VALUE / 2 and starts the countdown with
     * 30L.
     */
    private fun resumeScrolling() {
        requireView().findViewById<RecyclerView>(R.id.walk_moving_bg1).smoothScrollToPosition(Int.MAX_VALUE / 2)
        requireView().findViewById<RecyclerView>(R.id.walk_moving_bg2).smoothScrollToPosition(Int.MAX_VALUE / 2)
        viewModel.startCountdown(30L)
    }

    /**
     * Jumps both strips back to position 0 and finishes the countdown, which stops the frame
     * animation and the count-up.
     */
    private fun resetScrolling() {
        requireView().findViewById<RecyclerView>(R.id.walk_moving_bg1).scrollToPosition(0)
        requireView().findViewById<RecyclerView>(R.id.walk_moving_bg2).scrollToPosition(0)
        viewModel.finishCountdown()
    }

    /**
     * A nonzero userId counts as logged in: the avatar, the claim label and the balance are shown.
     * Otherwise the avatar and balance are hidden and the label asks the user to log in.
     */
    private fun updateUserInfo() {
        if (DataApi.userId != 0L) {
            DataApi.userBaseInfo?.also {
                // A missing head image skips only the avatar; the rest still runs.
                val head = it.UserHead ?: return@also
                val layout = requireView()?.findViewById<RelativeLayout>(R.id.walk_avatar_layout)
                layout?.visibility = View.VISIBLE
                Glide.with(requireView()?.findViewById<ImageView>(R.id.walk_avatar) ?: return@also)
                    .load(head)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(requireView()?.findViewById<ImageView>(R.id.walk_avatar) ?: return@also)
            }
            requireView()?.findViewById<TextView>(R.id.walk_login)?.text = "领取金币"
            requireView()?.findViewById<TextView>(R.id.walk_total_golds)?.also { it.visibility = View.VISIBLE }
            DataApi.userAccountInfo?.also {
                totalGolds = it.UserGoldCoinBalance
                // Resets the shown count only if it is unset or above the new balance. Shown 120
                // with balance 100 becomes 100; shown 80 stays 80 and counts up.
                if (displayedGolds <= 0 || displayedGolds > totalGolds) {
                    displayedGolds = totalGolds
                }
            }
        } else {
            val layout = requireView()?.findViewById<RelativeLayout>(R.id.walk_avatar_layout)
            layout?.visibility = View.GONE
            requireView()?.findViewById<TextView>(R.id.walk_login)?.text = "点击登录"
            requireView()?.findViewById<TextView>(R.id.walk_total_golds)?.also { it.visibility = View.GONE }
        }
    }

    /**
     * Subscriptions are tied to the fragment lifecycle, not the view, so they last across view
     * recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.get(EventNames.gotWalkGolds, Int::class.javaObjectType).observe(
            this, Observer<Int>(AwardClaimListener(this))
        )
        this.registerLocalBroadcast(EventNames.refreshWalkTask, RefreshListener(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The super result is ignored; the layout comes from setContentView.
        return inflater.inflate(setContentView(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown and cancels every float animator, because their views are gone.
        viewModel.finishCountdown()
        floatAnimators.values.forEach { it.cancel() }
        floatAnimators.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupViews must come first so the coin lists exist for the listeners and observers.
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        registerListeners()
        observeViewModel()
    }

    override fun onEnter() {
        super.onEnter()
        // The task reload later triggers resumeScrolling through the task observer.
        refreshData()
        updateUserInfo()
    }

    private fun refreshData() {
        viewModel.loadTaskRows()
    }

    override fun onLeave() {
        super.onLeave()
        // Hides the coins and stops the strips and the countdown while the page is not shown.
        walkGoldList?.forEach {
            it.clearAnimation()
            it.visibility = View.GONE
        }
        resetScrolling()
    }

    /**
     * Layout inflated by onCreateView.
     */
    fun setContentView(): Int = com.zx.mj.zxrd.R.layout.fragment_walk
}
