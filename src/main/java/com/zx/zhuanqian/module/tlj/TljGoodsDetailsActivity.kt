/*
 * Shows one goods item from the goods id in the launching intent. The id goes to
 * ExchangeViewModel, and the goodsDetailsData observer fills the square banner, the text fields,
 * the coupon and red bag panels and the image list. The lookup and buy buttons both set lookupMode
 * and then ask for a Taobao auth check. The taobaoAuthData observer reads lookupMode to choose
 * between opening the goods page and requesting an exchange, whose result shows a dialog, sends a
 * list refresh broadcast and opens the returned url. onCreate binds the click listeners and the
 * observers first and calls loadGoods last.
 */
package com.zx.zhuanqian.module.tlj

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.isNotNull
import com.zx.common.utils.postDelayed
import com.zx.common.utils.sendLocalBroadcast
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.module.tlj.taobao.AlbcWebViewActivity
import com.gyf.immersionbar.ImmersionBar as h_2
import app.boot.CommonDialog
import app.download.AlbcUtils
import app.events.EventNames
import app.keepalive.KeepAliveManager
import app.shop.viewmodel.AutoDismissActivity
import app.shop.viewmodel.ExchangeViewModel
import app.shop.viewmodel.ImageListAdapter
import app.main.biz.ui.shop.ItemDividerDecoration
import news.iface.models.TljExchange

/**
 * Each network step shows the loading dialog, and the observer that receives the result hides it
 * again.
 */
class TljGoodsDetailsActivity : AutoDismissActivity() {

    /**
     * ViewModelProvider(this) scopes the model to this activity, so the LiveData outlives
     * configuration changes; lazy defers creation until first use.
     */
    private val viewModel: ExchangeViewModel by lazy {
        ViewModelProvider(this).get(ExchangeViewModel::class.java)
    }

    /**
     * Stays null when the extra is missing; loadGoods then shows a toast and finishes, and the
     * later observers assume it is set.
     */
    private var goodsId: String? = null
    /**
     * Written by the lookup (true) or buy (false) click just before checkTaobaoAuth, and read when
     * taobaoAuthData emits, so it records which button started the check.
     */
    private var lookupMode: Boolean = true
    /**
     * True while Glide requests may be paused by scrolling; the list only calls resumeRequests on
     * idle when this is true.
     */
    private var imagesPaused = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tlj_goods_details)

        // The extra key is "goodsID", with a capital ID.
        goodsId = intent.getStringExtra("goodsID")

        bindClickListeners()
        bindObservers()
        loadGoods()
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, so the next idle scroll state calls resumeRequests again.
        imagesPaused = true
        // Re-applied on each resume: white status bar with dark font, transparent navigation bar
        // with dark icons, all committed by init.
        val bar = h_2.with(this)
        bar.statusBarColor(R.color.white, 1.0f)
        bar.statusBarDarkFont(true, 1.0f)
        bar.navigationBarColor(R.color.transparent)
        bar.navigationBarDarkIcon(true, 1.0f)
        bar.init()
    }

    private fun loadGoods() {
        val id = goodsId
        if (id != null) {
            // Hidden again by whichever of goodsDetailsData or errorMessage emits first.
            showDialog()
            viewModel.loadGoodsDetails(id)
        } else {
            Toast.makeText(this, "无效商品", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun bindObservers() {
        viewModel.errorMessage.observe(this, Observer { msg ->
            hideDialog()
            // Every failure hides the loading dialog, but a null or empty message shows no toast.
            if (!msg.isNullOrEmpty()) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        })

        viewModel.taobaoAuthData.observe(this, Observer { auth ->
            hideDialog()
            // A null auth value fails this test and falls into the else branch, the same as any
            // non-zero status.
            if (auth?.status == 0) {
                // The web view opens only when the login callback reports true; otherwise nothing
                // happens and the dialog stays hidden.
                AlbcUtils.requireLogin {
                    if (it) {
                        ActivityStackManager.startActivityWithExtras(
                            AlbcWebViewActivity::class.java,
                            Pair("url", auth.auth_url),
                            Pair("appKey", auth.appkey),
                            Pair("pid", auth.pid),
                            Pair("name", "淘宝授权")
                        )
                    }
                }
            } else {
                // Lookup opens the goods page with the model's appKey and pid; buy shows the
                // dialog again and requests the exchange, whose result comes through exchangeData.
                if (lookupMode) {
                    AlbcUtils.openGoodsDetail(goodsId, viewModel.appKey, viewModel.pid)
                } else {
                    showDialog()
                    viewModel.exchangeTljMoney(goodsId!!)
                }
            }
        })

        viewModel.exchangeData.observe(this, Observer { exchange ->
            hideDialog()
            showExchangeDialog(exchange)
            // Sent after the dialog, so screens listening for refreshTljGoodsList reload their
            // goods list.
            sendLocalBroadcast(EventNames.refreshTljGoodsList)
        })

        viewModel.goodsDetailsData.observe(this, Observer { details ->
            hideDialog()
            // The main images win unless they are null or empty. For example, imgs = [] and
            // detailPics = [a, b] gives pics = [a, b], and the same list feeds both the banner and
            // the list.
            val pics = if (details?.imgs.isNullOrEmpty()) details?.detailPics else details?.imgs
            // Having no images counts as invalid goods: the server's errorMsg is shown if present,
            // otherwise a generic toast, and the screen closes.
            if (pics.isNullOrEmpty()) {
                details?.errorMsg?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
                    ?: Toast.makeText(this, "无效商品", Toast.LENGTH_SHORT).show()
                finish()
                return@Observer
            }

            setupBanner(pics)

            // Only shopType "1" swaps in the Tmall icon; any other value keeps the layout's
            // default icon.
            if (details?.shopType == "1") {
                findViewById<ImageView>(R.id.tlj_details_icon).let { icon ->
                    Glide.with(icon).load(R.drawable.tlj_icon_tmall).into(icon)
                }
            }

            findViewById<TextView>(R.id.tlj_details_title)?.text = details?.title
            findViewById<TextView>(R.id.tlj_details_price)?.text = details?.discountPrice?.toString()
            findViewById<TextView>(R.id.tlj_details_original_price)?.let {
                it.text = "原价¥${details?.originalPrice}"
                // OR-ing keeps the paint's existing flags and adds strike-through to the original
                // price.
                it.paint.setFlags(it.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG)
            }

            findViewById<TextView>(R.id.tlj_details_return)?.text = "¥${details?.returnMoney}"
            findViewById<TextView>(R.id.tlj_details_return_title)?.text = details?.returnTitle
            findViewById<TextView>(R.id.tlj_item_subside)?.text = "¥${details?.subsidyMoney}"
            findViewById<TextView>(R.id.tlj_item_subside_title)?.text = details?.subsidyTitle

            // The coupon panel shows only for a non-null price above zero; for example, 0 or null
            // hides it with GONE.
            if (details?.couponPrice.isNotNull() && details!!.couponPrice!! > 0) {
                findViewById<TextView>(R.id.tlj_details_coupon_time)?.text =
                    "${details.couponStartTime}-${details.couponEndTime}"
                findViewById<TextView>(R.id.tlj_detials_coupon_price)?.text =
                    details.couponPrice.toString()
                findViewById<ConstraintLayout>(R.id.tlj_detail_coupon_layout).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.tlj_detail_coupon_layout).visibility = View.GONE
            }

            // Same rule as the coupon: the red bag panel shows only when redBag is non-null and
            // greater than zero.
            if (details?.redBag.isNotNull() && details!!.redBag!! > 0) {
                findViewById<TextView>(R.id.tlj_detials_redbag_price)?.text =
                    details.redBag.toString()
                findViewById<ConstraintLayout>(R.id.tlj_detail_redbag_layout).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.tlj_detail_redbag_layout).visibility = View.GONE
            }

            setupRecyclerView(pics)
        })
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tlj_details_lookup)?.setOnClickListener {
            // The click does nothing when isLogin returns false, so lookupMode and the dialog stay
            // unchanged.
            if (DataApi.isLogin(null, null)) {
                showDialog()
                lookupMode = true
                viewModel.checkTaobaoAuth()
                KeepAliveManager.wakeDaemon(ActivityStackManager.getApplicationContext())
            }
        }

        findViewById<TextView>(R.id.tlj_details_buy)?.setOnClickListener {
            if (DataApi.isLogin(null, null)) {
                showDialog()
                lookupMode = false
                viewModel.checkTaobaoAuth()
                KeepAliveManager.wakeDaemon(ActivityStackManager.getApplicationContext())
            }
        }

        // Both panels forward to the buy button, so they go through the same login check and set
        // lookupMode to false.
        findViewById<ConstraintLayout>(R.id.tlj_detail_coupon_layout)?.setOnClickListener {
            findViewById<TextView>(R.id.tlj_details_buy)?.performClick()
        }

        findViewById<ConstraintLayout>(R.id.tlj_detail_redbag_layout)?.setOnClickListener {
            findViewById<TextView>(R.id.tlj_details_buy)?.performClick()
        }

        findViewById<TextView>(R.id.tlj_details_gift)?.setOnClickListener {
            finish()
        }
    }

    private fun setupBanner(imgs: List<String>?) {
        // Makes the banner square at screen width; for example, a 1080 px wide screen gives
        // 1080×1080. This is done before the empty check, so the size applies even without images.
        val screenW = resources.displayMetrics.widthPixels
        val layoutParams = findViewById<Banner<String, ImageBannerAdapter>>(R.id.tlj_details_banner)?.layoutParams
        layoutParams?.apply {
            width = screenW
            height = screenW
        }
        findViewById<Banner<String, ImageBannerAdapter>>(R.id.tlj_details_banner)?.layoutParams = layoutParams

        if (imgs.isNullOrEmpty()) return

        // The same list is passed for both constructor arguments.
        val adapter = ImageBannerAdapter(imgs, imgs)
        findViewById<Banner<String, ImageBannerAdapter>>(R.id.tlj_details_banner)?.setAdapter(adapter)
        // Ties the banner's auto-play to this activity's lifecycle before start() begins cycling.
        findViewById<Banner<String, ImageBannerAdapter>>(R.id.tlj_details_banner)?.addBannerLifecycleObserver(this)
        findViewById<Banner<String, ImageBannerAdapter>>(R.id.tlj_details_banner)?.setIndicator(CircleIndicator(this))
        findViewById<Banner<String, ImageBannerAdapter>>(R.id.tlj_details_banner)?.start()
    }

    private fun setupRecyclerView(imgs: List<String>?) {
        findViewById<RecyclerView>(R.id.tlj_detials_recyclerview)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Glide loads are paused while the list is dragged or settling and resumed once it
                // comes to rest, so images are not decoded mid-fling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    imagesPaused = true
                    Glide.with(this@TljGoodsDetailsActivity).pauseRequests()
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (imagesPaused) Glide.with(this@TljGoodsDetailsActivity).resumeRequests()
                    imagesPaused = false
                }
            }
        })

        findViewById<RecyclerView>(R.id.tlj_detials_recyclerview).layoutManager = LinearLayoutManager(this)
        val screenW = resources.displayMetrics.widthPixels
        // Screen width is passed so the adapter can size each detail image to the full width.
        findViewById<RecyclerView>(R.id.tlj_detials_recyclerview)?.adapter = ImageListAdapter(this, imgs, screenW)
        findViewById<RecyclerView>(R.id.tlj_detials_recyclerview)?.addItemDecoration(ItemDividerDecoration())
    }

    private fun showExchangeDialog(exchange: TljExchange?) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tlj_exchange, null)
        dialogView.findViewById<TextView>(R.id.tlj_exchange_title).text = exchange?.title
        dialogView.findViewById<TextView>(R.id.tlj_exchange_notice).text = exchange?.title_desc

        val dialog = CommonDialog.create(this, dialogView,
            CommonDialog.transparentStyle)
        // The confirm view is registered as the dialog's click target.
        dialog.setViewClickListener(dialogView.findViewById<TextView>(R.id.tlj_rule_comfirm))
        dialog.cancelOnTouchOutside()
        dialog.showFor(1680)
        dialog.setCancelable(false)

        // Opens the exchange url through AlbcUtils after the 1000 delay, while the dialog is still
        // showing; the callback's result is ignored.
        postDelayed(1000) {
            AlbcUtils.openTaobaoUrl(null, exchange?.url, viewModel.appKey, viewModel.pid) { _ -> }
        }
    }

    /**
     * Each slide loads its url with Glide using center crop, no memory cache, and RGB_565 decoding
     * (2 bytes per pixel instead of 4 for ARGB_8888). A null url leaves the holder's image
     * untouched.
     */
    class ImageBannerAdapter(list: List<String>?, mDatas: List<String>?) :
        BannerImageAdapter<String>(mDatas) {
        override fun onBindView(holder: BannerImageHolder?, s: String?, position: Int, size: Int) {
            val options = RequestOptions()
            options.skipMemoryCache(true)
            options.centerCrop()
            options.format(DecodeFormat.PREFER_RGB_565)
            s?.let { path -> Glide.with(holder!!.itemView).load(path).apply(options).into(holder.imageView) }
        }
    }
}
