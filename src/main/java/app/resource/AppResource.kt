/*
 * Keeps ad and link URLs in properties delegated to PreferenceDelegate under string keys, and
 * builds privacy page URLs from string resources. The three h5AdUrl values act as a lookup table:
 * idForUrl and isKnownAdUrl match against them, pickAdUrl draws among them at random, and
 * refreshH5AdUrl3 rewrites the third from the other two. openInteractiveAd wraps itself and a join
 * point in an InteractiveAdClosure for IgnoreAspect, and that closure's run calls
 * launchInteractiveReward, which chooses a URL and starts InteractiveRewardActivity.
 */
package app.resource

import app.coroutine.PreferenceDelegate
import com.zx.common.aspect.IgnoreAspect
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.mj.zxrd.R
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.ui.activity.InteractiveRewardActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

object AppResource {
    // openInteractiveAd 织入切面时使用的静态连接点
    val interactiveAdJoinPoint: JoinPoint.StaticPart =
        Factory("AppResource.kt", AppResource::class.java).let { factory ->
            factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("11", "openInteractiveAd", "com.zx.zhuanqian.app.AppResource", "", "", "", "void"),
                63
            )
        }

    /**
     * Matches by exact string equality in the order h5AdUrl1, h5AdUrl2, h5AdUrl3, and the first
     * match wins. If h5AdUrl3 equals h5AdUrl1, as refreshH5AdUrl3 can make it, the result is -1000
     * and never -3000. Any URL that matches none of them yields -8888.
     */
    fun idForUrl(url: String?): Long {
        if (url == null || url.length == 0) return -8888
        return if (url == h5AdUrl1) -1000 else if (url == h5AdUrl2) -2000 else if (url == h5AdUrl3) -3000 else -8888
    }

    /*******广告链接地址begin************/
    var free_novel_url: String by PreferenceDelegate({ "free_novel_url" }, String::class.java, getStringWithDefaultContext(R.string.free_novel_url))
    var h5AdBannerUrl: String by PreferenceDelegate({ "h5AdBannerUrl" }, String::class.java, "")
    var h5AdUrl1: String by PreferenceDelegate({ "h5AdUrl1" }, String::class.java, getStringWithDefaultContext(R.string.h5AdUrl1))
    var h5AdUrl2: String by PreferenceDelegate({ "h5AdUrl2" }, String::class.java, getStringWithDefaultContext(R.string.h5AdUrl2))
    var h5AdUrl3: String by PreferenceDelegate({ "h5AdUrl3" }, String::class.java, getStringWithDefaultContext(R.string.h5AdUrl2))
    var floatImageUrl: String by PreferenceDelegate({ "floatImageUrl" }, String::class.java, "")
    var splashImageUrl: String by PreferenceDelegate({ "splashImageUrl" }, String::class.java, "")
    var splashLinkUrl: String by PreferenceDelegate({ "splashLinkUrl" }, String::class.java, "")
    var bannerTitle: String by PreferenceDelegate({ "bannerTitle" }, String::class.java, "")
    var bannerImageUrl: String by PreferenceDelegate({ "bannerImageUrl" }, String::class.java, "")
    var bannerLinkUrl: String by PreferenceDelegate({ "bannerLinkUrl" }, String::class.java, "")
    var myAdUrl: String by PreferenceDelegate({ "MyAdUrl" }, String::class.java, "")
    var lyqAdUrl1: String by PreferenceDelegate({ "lyqAdUrl1" }, String::class.java, "")
    var lyqAdUrl2: String by PreferenceDelegate({ "lyqAdUrl2" }, String::class.java, "")
    var lyqAdUrl3: String by PreferenceDelegate({ "lyqAdUrl3" }, String::class.java, "")
    /*******广告链接地址end************/

    // the names other files read these under
    val instance: AppResource get() = this
    var freeNovelUrl: String get() = free_novel_url
        set(value) { free_novel_url = value }
    val h5AdUrl12: String get() = h5AdUrl1
    val h5AdUrl22: String get() = h5AdUrl2
    val h5AdUrl32: String get() = h5AdUrl3
    val h5AdBannerUrl2: String get() = h5AdBannerUrl
    val splashImageUrl2: String get() = splashImageUrl
    val splashLinkUrl2: String get() = splashLinkUrl
    val bannerTitle2: String get() = bannerTitle
    val bannerImageUrl2: String get() = bannerImageUrl
    val bannerLinkUrl2: String get() = bannerLinkUrl
    val myAdUrl2: String get() = myAdUrl
    fun adIdOf(url: String?): Long = idForUrl(url)

    /**
     * True exactly when idForUrl would return -1000, -2000 or -3000 for the same stored values.
     */
    fun isKnownAdUrl(url: String?): Boolean {
        return url != null && url.length != 0 && (url == h5AdUrl1 || url == h5AdUrl2 || url == h5AdUrl3)
    }

    val privacyUrl: String
        /**
         * 获取隐私政策
         */
        get() {
            // Without a data_url resource value, a relative local page name is returned instead of
            // a remote address.
            val dataUrl = getStringWithDefaultContext(R.string.data_url)
            if (dataUrl == null || dataUrl.length == 0) return "privacy.html"
            val applyChannel = getStringWithDefaultContext(R.string.applay_channel)
            // Plain concatenation adds no separator, so dataUrl "base/" gives
            // base/xieyi?company_id=<company_id>&apply_channel=<channel>, and dataUrl must already
            // end with its path separator.
            return dataUrl +
                    "xieyi" +
                    "?company_id=" +
                    getStringWithDefaultContext(R.string.company_id) +
                    "&apply_channel=" +
                    applyChannel
        }

    val privacyAgreementUrl: String
        /**
         * 获取隐私协议
         */
        get() {
            val dataUrl = getStringWithDefaultContext(R.string.data_url)
            if (dataUrl == null || dataUrl.length == 0) return "agreement.html"
            val applyChannel = getStringWithDefaultContext(R.string.applay_channel)
            return dataUrl +
                    "yinsi" +
                    "?company_id=" +
                    getStringWithDefaultContext(R.string.company_id) +
                    "&apply_channel=" +
                    applyChannel
        }

    // 按随机数在 h5AdUrl1、h5AdUrl2、h5AdUrl3 中选取一个
    fun pickAdUrl(): String {
        val r = (Math.random() * 100).toInt()
        // The range 0..30 covers 31 of the 100 possible values, so h5AdUrl1 is picked about 31% of
        // the time.
        if (r in 0..30) return h5AdUrl1

        // The value 30 was already taken above, so this branch really gets 31..60, about 30%.
        if (r in 30..60) return h5AdUrl2

        // The remaining values 61..99 (39%) go to h5AdUrl3, which falls back to h5AdUrl2 when
        // h5AdUrl3 is blank.
        return if (!h5AdUrl3.isBlank()) {
            h5AdUrl3
        } else {
            h5AdUrl2
        }
    }

    /**
     * 随机配置h5AdUrl3指向h5AdUrl1或h5AdUrl2
     */
    fun refreshH5AdUrl3() {
        // This assignment goes through the delegate. Afterwards h5AdUrl3 duplicates one of the
        // first two URLs, so idForUrl maps it to -1000 or -2000.
        h5AdUrl3 = if (Math.random() < 0.5) {
            h5AdUrl1
        } else {
            h5AdUrl2
        }
    }

    // 交由 IgnoreAspect 包裹执行，实际逻辑在 launchInteractiveReward
    @IgnoreException
    fun openInteractiveAd() {
        val joinPoint = Factory.makeJP(interactiveAdJoinPoint, this, this)
        val aspect = IgnoreAspect.aspectOf()
        // The order matters, because InteractiveAdClosure casts index 0 to AppResource and index 1
        // to JoinPoint.
        val args = arrayOf<Any?>(this, joinPoint)
        aspect.ignore(InteractiveAdClosure(args).linkClosureAndJoinPoint(69648))
    }

    @JvmStatic
    fun launchInteractiveReward(resource: AppResource, joinPoint: JoinPoint) {
        // Each step of the splash ad settings is nullable, and a missing Id becomes the text null
        // through toString.
        val splashUrl = DataApi.appSettings?.splashAdInfo?.LinkUrl
        val id = DataApi.appSettings?.splashAdInfo?.Id.toString()
        var adUrl: String? = splashUrl
        var adId: String = id
        // The random pick replaces the splash link about 75% of the time. It is always used when
        // the splash link is missing or empty, or when ExtensionsUtils.isNull flags the id.
        if (Math.random() > 0.25 || adUrl == null || adUrl.length == 0 || ExtensionsUtils.isNull(adId)) {
            // 随机出来的url
            adUrl = resource.pickAdUrl()
            // The id comes from the picked URL, so h5AdUrl2 gives "-2000". An empty pick gives
            // "-8888", and the next check then drops it.
            adId = resource.idForUrl(adUrl).toString()
        }
        // Nothing starts unless there is a non-empty URL and an id that ExtensionsUtils.isNotNull
        // accepts.
        if (adUrl == null || adUrl.length == 0 || !ExtensionsUtils.isNotNull(adId))
            return
        ActivityStackManager.startActivityWithExtras(InteractiveRewardActivity::class.java,
                "url" to adUrl,
                "id" to adId,
                "title" to "点击领金币")
    }
}
