/*
 * Fills a fixed-size container with an auto-rotating carousel that draws on up to three ad
 * sources, and separately offers a slot for a single feed ad. load() starts a fallback chain: the
 * NativeExpressAD request hands over to the TTFeedAd image request, which hands over to
 * loadSelfBanner. On success each stage first adds its usable items to the shared bannerList; on
 * error it moves straight on. The last stage passes bannerList to enableBanner, which inflates the
 * Banner once and wires the nested AdBannerAdapter to it. The adapter renders each entry by the
 * runtime type of its data. pause, resume and destroy must be forwarded from the host lifecycle,
 * because looping depends on the resumed flag.
 */
package app.ad.banner

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.Mock
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import app.ads.AdManager
import app.ads.GlideManager
import app.download.UrlRouter
import app.model.Banner as Banner2
import f.x.a.download.downloadApk
import java.util.Collections

/**
 * The init block resizes container at once, so container must already have non-null layoutParams
 * when this object is constructed.
 */
class AdBannerView(private var activity: Activity, private var container: ViewGroup) {

    /**
     * Stays null until enableBanner inflates it; pause and resume use safe calls, so they do
     * nothing before then.
     */
    private var banner: Banner<BannerData<Any?>, AdBannerAdapter>? = null
    /**
     * Set only by enableBanner and never reset in this class; once true, later ad callbacks skip
     * their merge and enableBanner refuses to build a second carousel.
     */
    private var bannerAdded = false
    /**
     * Remembers the last lifecycle call, so a carousel that an asynchronous load creates later
     * starts looping only if the host is currently resumed.
     */
    private var resumed = false
    /**
     * Every load stage adds to this one list, and enableBanner passes the same instance to the
     * adapter.
     */
    private var bannerList = Collections.synchronizedList<BannerData<Any?>>(ArrayList())
    /**
     * These defaults are replaced in init. The final pixel values size the container and the feed
     * image request, and are divided by density for the express ad size.
     */
    private var width = 1280
    private var height = 720

    init {
        val resources = activity.resources
        val displayMetrics = resources.displayMetrics
        // Leaves a 10dp margin on each side: a widthPixels of 1080 at density 3 gives 1080 - 60 =
        // 1020 px.
        width = displayMetrics.widthPixels - Math.round(10 * 2 * displayMetrics.density)
        // With ads enabled the box is 16:9, so 1020 * 720 / 1280 = 573 after integer division;
        // otherwise it is an 80:330 strip, so 1020 * 80 / 330 = 247.
        height = if (AdManager.adEnabled) {
            width * 720 / 1280
        } else {
            width * 80 / 330
        }
        val layoutParams = container.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        // Assigning layoutParams back makes the view request a new layout with the changed size.
        container.layoutParams = layoutParams
    }

    /**
     * Registers the whole container as the clickable area of a feed ad, and is used only by the
     * video slot path. A null container returns without registering anything, the creative list
     * stays empty and every listener callback does nothing.
     */
    private fun registerFeedInteraction(clickView: ViewGroup?, ttAdNative: TTFeedAd) {
        if (clickView == null) {
            return
        }
        val clickAbleViews = mutableListOf<View>()
        val creativeViews = mutableListOf<View>()
        // 注册广告的交互区域
        clickAbleViews.add(clickView)


        ttAdNative.registerViewForInteraction(
            clickView,
            clickAbleViews,
            creativeViews,
            object : TTNativeAd.AdInteractionListener {
                override fun onAdCreativeClick(view: View, ad: TTNativeAd) {
                }

                override fun onAdClicked(view: View, ad: TTNativeAd) {

                }

                override fun onAdShow(ad: TTNativeAd) {
                }

            })
    }

    @IgnoreException
    fun pause() {
        // The flag is recorded even before the carousel exists, so enableBanner can later decide
        // whether to start looping.
        resumed = false
        if (bannerAdded) {
            banner?.stop()
        }
    }

    @IgnoreException
    fun resume() {
        // Same as pause: the flag matters even when no carousel has been built yet.
        resumed = true
        if (bannerAdded) {
            banner?.start()
        }
    }

    /**
     * Detaches each NativeExpressADView from its parent and destroys it; TTFeedAd and self-banner
     * entries are simply dropped when the list is cleared. The container is hidden 500 ms later by
     * a posted task, not immediately.
     */
    @IgnoreException
    fun destroy() {
        bannerList.forEach {
            if (it.data is NativeExpressADView) {
                val nativeExpressADView = it.data as NativeExpressADView
                if (nativeExpressADView.parent != null) {
                    (nativeExpressADView.parent as ViewGroup).removeView(nativeExpressADView)
                }
                nativeExpressADView.destroy()
            }
        }
        bannerList.clear()
        ExtensionsUtils.postDelayed(this, 500) {
            container?.let {
                container?.visibility = View.GONE
            }

        }
    }

    /**
     * This is the second stage of the chain. It falls through to loadSelfBanner when this source
     * is disabled or its manager is missing, on SDK error, and after merging results. It requests
     * up to 3 feed ads sized in container pixels.
     */
    @IgnoreException
    fun loadCsjImageBanner() {
        if (!AdManager.csjEnabled || AdManager.ttAdManager == null) {
            loadSelfBanner()
            return
        }
        val adSlot = AdSlot.Builder()
            .setCodeId(activity.getString(R.string.csj_ad_banner_mine)) //广告位id
            .setSupportDeepLink(true)
            .setImageAcceptedSize(width, height)
            .setAdCount(3)
            .build()
        AdManager.ttAdManager!!.createAdNative(activity)
            .loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                override fun onError(p0: Int, p1: String?) {
                    loadSelfBanner()
                }

                override fun onFeedAdLoad(p0: MutableList<TTFeedAd>?) {

                    // Once the carousel exists, late results are ignored and loadSelfBanner is not
                    // called again.
                    if (!bannerAdded) {
                        if (p0 != null && p0.size > 0 && bannerList != null) {
                            // 第一个新广告放在最前面，其余追加到末尾
                            var addFirst = true
                            // Only ads with imageMode 3 and a valid first image are kept, which
                            // onBindView relies on when it reads imageList[0].
                            p0.forEach { item ->
                                if (item.imageMode == 3
                                    && item.imageList != null && item.imageList.size > 0 && item.imageList[0] != null && item.imageList[0].isValid
                                ) {
                                    var add = true
                                    // An ad is skipped if its title equals that of a TTFeedAd
                                    // already listed; express ads with the same title do not count
                                    // as duplicates.
                                    bannerList.forEach {
                                        if (it.data is TTFeedAd) {
                                            val feedAd = it.data as TTFeedAd
                                            if (feedAd.title.equals(item.title)) {
                                                add = false
                                            }
                                        }
                                    }
                                    if (add) {
                                        val bannerData = BannerData<Any?>()
                                        bannerData.data = item
                                        // With express ads [G1, G2] already listed and new ads C1,
                                        // C2, the list becomes [C1, G1, G2, C2].
                                        if (addFirst) {
                                            bannerList?.add(0, bannerData)
                                            addFirst = false
                                        } else {
                                            bannerList?.add(bannerData)
                                        }
                                    }
                                }
                            }
                        }
                        // Runs whether or not any ad passed the filters, so the self-banner stage
                        // always follows a successful load.
                        loadSelfBanner()
                    }
                }
            })

    }

    @IgnoreException
    fun loadCsjVideoBanner(id: String) {
        if (id.length != 0 && AdManager.ttAdManager != null) {
            AdManager.ttAdManager!!.createAdNative(ActivityStackManager.getTopActivity())
                .loadFeedAd(
                    AdSlot.Builder().setCodeId(id)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(
                            width,
                            ExtensionsUtils.px2dp(220f)
                        )
                        .setAdCount(1).build(),
                    object : TTAdNative.FeedAdListener {
                        override fun onError(p0: Int, p1: String?) {
                            container?.visibility = View.GONE
                        }

                        override fun onFeedAdLoad(p0: MutableList<TTFeedAd>?) {
                            // The view is shown only when the first ad's imageMode is 5; any other
                            // result leaves the container as it was.
                            if (p0 != null && p0.size > 0 && p0[0].imageMode == 5) {
                                container?.removeAllViews()
                                container?.visibility = View.VISIBLE
                                container?.addView(p0[0].adView)
                                registerFeedInteraction(container, p0[0])
                                // Every video callback here is empty.
                                p0[0].setVideoAdListener(object : TTFeedAd.VideoAdListener {
                                    override fun onVideoLoad(p0: TTFeedAd?) {
                                    }

                                    override fun onVideoError(p0: Int, p1: Int) {

                                    }

                                    override fun onVideoAdStartPlay(p0: TTFeedAd?) {
                                    }

                                    override fun onVideoAdPaused(p0: TTFeedAd?) {
                                    }

                                    override fun onVideoAdContinuePlay(p0: TTFeedAd?) {
                                    }

                                    override fun onProgressUpdate(p0: Long, p1: Long) {

                                    }

                                    override fun onVideoAdComplete(p0: TTFeedAd?) {
                                    }

                                })
                            }
                        }
                    }
                )
        }
    }

    @IgnoreException
    fun loadGdtBanner() {
        if (!AdManager.ylhEnabled) {
            loadCsjImageBanner()
            return
        }
        val density: Float = activity.resources.displayMetrics.density
        val nativeExpressAdView = NativeExpressAD(
            ActivityStackManager.getApplicationContext(),
            ADSize((width / density).toInt(), (height / density).toInt()),
            activity.getString(R.string.ylh_ad_id),
            activity.getString(R.string.ylh_ad_banner_mine),
            object : NativeExpressAD.NativeExpressADListener {
                override fun onADLoaded(p0: MutableList<NativeExpressADView>?) {

                    if (!bannerAdded) {
                        if (p0 != null && p0.size > 0 && bannerList != null) {
                            p0.forEach { nativeExpressAdView ->
                                if (nativeExpressAdView.boundData.adPatternType != 2) {
                                    var add = true
                                    bannerList.forEach {
                                        if (it.data is NativeExpressADView) {
                                            val nativeExpressADView = it.data as NativeExpressADView
                                            if (nativeExpressADView.boundData.title.equals(
                                                    nativeExpressAdView.boundData.title
                                                )
                                            ) {
                                                add = false
                                            }
                                        }
                                    }
                                    if (add) {
                                        val bannerData = BannerData<Any?>()
                                        bannerData.data = nativeExpressAdView
                                        bannerList?.add(bannerData)
                                    }
                                }

                            }
                        }
                        // Called after merging even if nothing was added, which continues the
                        // chain.
                        loadCsjImageBanner()
                    }
                }

                override fun onADExposure(p0: NativeExpressADView?) {
                }

                override fun onRenderSuccess(p0: NativeExpressADView?) {
                }

                // Clicks are reported as the "click_gdt_banner" analytics event and as a local
                // broadcast.
                override fun onADClicked(nativeExpressADView: NativeExpressADView?) {
                    MobclickAgent.onEvent(activity, "click_gdt_banner")
                    ExtensionsUtils.sendLocalBroadcast(this, "on_tencent_model_ad_clicked")
                }


                override fun onADCloseOverlay(p0: NativeExpressADView?) {
                }

                override fun onADLeftApplication(p0: NativeExpressADView?) {
                }

                override fun onADOpenOverlay(p0: NativeExpressADView?) {
                }

                override fun onADClosed(p0: NativeExpressADView?) {
                }

                override fun onRenderFail(p0: NativeExpressADView?) {
                }

                // When there is no fill, the chain moves on, so the carousel can still be built
                // from the other sources.
                override fun onNoAD(p0: AdError?) {
                    loadCsjImageBanner()
                }

            })
        nativeExpressAdView.let {
            // Requests up to three ads; results arrive in onADLoaded or onNoAD.
            it.loadAD(3)
        }
    }

    @IgnoreException
    fun loadSelfBanner() {
        DataApi.getUserCenterBanner {
            it.forEach {
                val bannerData = BannerData<Any?>()
                bannerData.data = it
                bannerList?.add(0, bannerData)
            }
            enableBanner(bannerList)
        }
    }

    @IgnoreException
    fun enableBanner(list: MutableList<BannerData<Any?>>) {
        if (list.isNotEmpty() && !bannerAdded) {
            val inflate =
                LayoutInflater.from(activity).inflate(R.layout.banner_view, null, false)
            // The cast depends on the root view of R.layout.banner_view being a Banner.
            banner = (inflate as Banner<BannerData<Any?>, AdBannerAdapter>).apply {
                setAdapter(AdBannerAdapter(activity, list))
                setScrollTime(1000)
                isAutoLoop(true)
                setLoopTime(5000)
                setOrientation(Banner.HORIZONTAL)
                stop()
            }
            container?.removeAllViews()
            container?.addView(banner)
            bannerAdded = true
            if (resumed) {
                banner?.start()
            }
            ExtensionsUtils.postDelayed(this, 10) {
                container?.visibility = View.VISIBLE
            }
        }
    }

    @IgnoreException
    fun load() {
        if (AdManager.adEnabled) {
            loadGdtBanner()
        } else {
            loadSelfBanner()
        }
    }

    /**
     * Left untyped so that one list can mix NativeExpressADView, TTFeedAd and app.model.Banner
     * items, which the adapter tells apart by runtime class.
     */
    class BannerData<DataType> {
        var data: DataType? = null
    }

    class AdBannerHolder(itemView: RelativeLayout) : RecyclerView.ViewHolder(itemView)

    /**
     * Draws each BannerData according to what it holds; data of any other type leaves the page
     * empty.
     */
    class AdBannerAdapter(
        private val context: Context?,
        datas: MutableList<BannerData<Any?>>
    ) :
        BannerAdapter<BannerData<Any?>, AdBannerHolder>(datas) {


        @IgnoreException
        override fun onBindView(
            holder: AdBannerHolder?,
            data: BannerData<Any?>?,
            position: Int,
            size: Int
        ) {
            val layout = holder?.itemView as RelativeLayout
            // Holders are reused between pages, so the old children are removed before each bind.
            layout.removeAllViews()
            if (data?.data is NativeExpressADView) {
                val expressADView = data?.data as NativeExpressADView
                // render() runs on every bind, but the view is added only when it has no parent,
                // since an Android view can belong to just one parent.
                expressADView.render()
                if (expressADView.parent == null && layout != null) {
                    layout.addView(expressADView)
                }
            } else if (data?.data is TTFeedAd) {
                val ttFeedAd = data?.data as TTFeedAd

                val imageView = ImageView(context)
                imageView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                // Loads the first image, which loadCsjImageBanner has checked exists and is valid.
                GlideManager.with(imageView).load(ttFeedAd.imageList[0].imageUrl)
                    .into(imageView)
                layout?.addView(imageView)
                // The page layout is registered as the container and the image as the clickable
                // view; a click sends "click_csj_banner" and a local broadcast.
                ttFeedAd.registerViewForInteraction(
                    layout,
                    imageView,
                    object : TTNativeAd.AdInteractionListener {
                        override fun onAdClicked(p0: View?, p1: TTNativeAd?) {
                            MobclickAgent.onEvent(context, "click_csj_banner")
                            ExtensionsUtils.sendLocalBroadcast(
                                this,
                                "on_csj_model_ad_clicked"
                            )
                        }

                        override fun onAdCreativeClick(p0: View?, p1: TTNativeAd?) {

                        }

                        override fun onAdShow(p0: TTNativeAd?) {

                        }

                    })
            } else if (data?.data is Banner2) {
                val imageView = ImageView(context)
                imageView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                GlideManager.with(imageView).load((data?.data as Banner2).ImageUrl)
                    .apply(GlideManager.RequestOptions().centerCrop()).into(imageView)
                // Links ending in ".apk" are downloaded, and any other non-null link goes to
                // UrlRouter with the item's title. A null link does nothing, and Mock.mock records
                // the click only when a link exists. Any exception is caught and ignored.
                imageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        try {
                            val link = (data?.data as Banner2).LinkUrl
                            if (link != null) {
                                if (link.endsWith(".apk")) {
                                    downloadApk(link)
                                } else {
                                    UrlRouter.route(
                                        link,
                                        (data?.data as Banner2).Title
                                    )
                                }
                                Mock.mock("click_own_bannerad")
                            }
                        } catch (e: Exception) {
                        }
                    }
                })
                layout?.addView(imageView)
            }
        }

        @IgnoreException
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): AdBannerHolder {
            val relativeLayout = RelativeLayout(context)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.gravity = Gravity.CENTER
            relativeLayout.layoutParams = layoutParams
            relativeLayout.visibility = View.VISIBLE
            return AdBannerHolder(relativeLayout)
        }

    }
}
