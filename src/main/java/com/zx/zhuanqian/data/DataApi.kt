/*
 * Acts as one app-wide entry point for account state and server calls, where most methods forward
 * their arguments and callbacks unchanged to DataApiImpl. Login state, the auth token and the
 * downloaded settings live here as mutable fields; the token and settings are mirrored into
 * AppPrefs so they survive restarts. A few calls add local rules on top of forwarding: a cached
 * user-center banner list, a three-minute popup throttle, an own-ad request cap, ad-disabled short
 * circuits that post a null callback, and MD5 signatures for play-time reports. clearByLogout and
 * clearAccount tear down local state at two different depths.
 */
package com.zx.zhuanqian.data

import android.content.Context
import app.ads.AdManager
import app.coroutine.MD5Utils
import app.coroutine.PreferenceDelegate
import app.download.AppPrefs
import app.download.CacheCleaner
import app.download.ToastUtils
import app.enums.AdPlatform
import app.enums.ContentType
import app.enums.PageSource
import app.enums.PayChannel
import app.keepalive.KeepAliveManager
import app.model.AppOnlinePage
import app.model.AppSettings
import app.model.Banner as Banner2
import app.model.BoxNumber
import app.model.CompleteTheTaskRsp as CompleteTask
import app.model.GenericResult
import app.model.GetH5AdReq as H5AdRequest
import app.model.GetH5AdRsp as H5AdResponse
import app.model.IncentiveVideoScore
import app.model.InvitationBase
import app.model.OpenBoxRsp as OpenBoxResult
import app.model.ParamArrayResult
import app.model.PopupWindowRsp as PopupWindow
import app.model.ReceiveBrowserRewardRsp
import app.model.ReportBrowsingHistoryRsp
import app.model.ReportShortVideoScoreRsp
import app.model.SubmitWithdrawRecodeRsp
import app.model.GetSystemWithdrawInfoItem as SystemWithdrawInfoItem
import app.model.ApplyTheTaskRsp as TaskApplyResult
import app.model.UserAccountInfo
import app.model.UserBaseInfo
import app.model.UserFlowAmountListRsp as UserFlowAmount
import app.model.UserGoldCoinFlowAmountListRsp as UserGoldCoinFlowAmount
import app.model.UserPaymentAccountInfo as UserPaymentAccount
import app.model.UserWithdrawDetailsRsp as UserWithdrawDetails
import app.model.WithdrawListItemRsp as WithdrawListItem
import app.resource.AppResource
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.zx.common.business.ad.repository.page.own.OwnAdData
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.zhuanqian.R
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import news.iface.models.AppTaskRow
import news.iface.models.SetWalkTaskResult
import news.iface.models.TljAmount
import news.iface.models.TljExchange
import news.iface.models.TljGoodsDetails
import news.iface.models.TljGoodsInfo
import news.iface.models.TljInviteInfo
import news.iface.models.TljOrderInfo
import news.iface.models.TljPrivilege
import news.iface.models.TljProfit
import news.iface.models.TljTaobaoAuth
import news.iface.models.TljTeamInfo
import news.iface.models.WalkGoldRow
import news.iface.models.WalkTaskRow

/**
 * 业务、数据相关接口调用封装
 */
object DataApi {

    /**
     * Set elsewhere after login; clearByLogout resets it to null.
     */
    var userBaseInfo: UserBaseInfo? = null
    /**
     * 0 means logged out: isLogin checks only this field, not the token or userBaseInfo.
     */
    var userId: Long = 0L
    var userCode: String = ""
    /**
     * Counts getOwnAds requests that were actually sent; nothing in this object resets it, so the
     * cap of two holds for the whole process lifetime.
     */
    var mShowOwnAdTimes = 0

    /**
     * Backed by the JSON stored under AppPrefs.initDataKey, so a value set in an earlier session
     * is visible after restart without a network call.
     */
    var appSettings: AppSettings? = null
        get() {
            // Only a null field triggers a prefs read; while the stored string is missing or empty
            // the field stays null and every access reads prefs again.
            if (field == null) {
                (AppPrefs.getValue(AppPrefs.initDataKey, null) as String?).let {
                    if (!it.isNullOrEmpty()) {
                        field = Gson().fromJson(it, AppSettings::class.java)
                    }
                }
            }
            return field
        }
        set(value) {
            // Memory is updated first, then the prefs copy; assigning null deletes the stored JSON
            // so the getter cannot bring the old settings back.
            field = value
            AppPrefs.apply {
                if (value == null) {
                    remove(initDataKey)
                } else {
                    putValue(initDataKey, Gson().toJson(field))
                }
            }
        }

    /**
     * Returns the logged-in flag and, when logged out, opens the login route, passing pushJump and
     * pushOther as extras only when they are non-null.
     */
    fun isLogin(pushJump: String? = null, pushOther: String? = null, hideTip: Boolean = false): Boolean {
        val result = userId != 0L
        if (!result) {
            if (pushJump == null && pushOther == null) {
                ARouter.getInstance().build("/ui/activity/login").navigation()
            }
            if (pushJump != null && pushOther == null) {
                ARouter.getInstance().build("/ui/activity/login")
                    .withString("pushJump", pushJump)
                    .navigation()
            }
            if (pushJump != null && pushOther != null) {
                ARouter.getInstance().build("/ui/activity/login")
                    .withString("pushJump", pushJump)
                    .withString("pushOther", pushOther)
                    .navigation()
            }
            // hideTip suppresses only the toast; the login screen still opens.
            if (!hideTip) ToastUtils.showToast("请先登录!")
        }
        return result
    }

    /**
     * Cached result of getUserCenterBanner; once non-null it is returned for every later call and
     * is not cleared by clearByLogout or clearAccount.
     */
    private var listCenterBannerDTO: List<Banner2>? = null

    var payAccountInfo: UserPaymentAccount? = null
    var userAccountInfo: UserAccountInfo? = null

    /**
     * Reset by clearByLogout; no code in this object reads it.
     */
    var newUserInfoReady = false

    //账户信息
    var useFakeAuthToken by PreferenceDelegate({ "use_fake_authtoken" }, Boolean::class.javaObjectType, false)
    /**
     * Lazy like appSettings, but it reloads from AppPrefs.tokenKey whenever the field is null or
     * empty, so an empty value in memory falls back to the stored token.
     */
    var appAuthToken: String? = ""
        get() {
            if (field.isNullOrEmpty()) {
                AppPrefs.let {
                    field = it.getValue(it.tokenKey, "")
                }
            }
            return field
        }

        set(value) {
            // Null or empty removes the stored token, which is how clearByLogout, through the
            // empty string, wipes it from prefs as well as memory.
            field = value
            AppPrefs.apply {
                if (value.isNullOrEmpty()) {
                    remove(tokenKey)
                } else {
                    putValue(tokenKey, field)
                }
            }
        }

    /**
     * DataApiImpl is itself a singleton object, so this lazy just names it; every network call
     * below goes through it.
     */
    private val apis: DataApiImpl by lazy { DataApiImpl }

    /**
     * The Tlj methods that follow are pure pass-throughs: the callback receives whatever
     * GenericResult DataApiImpl produces.
     */
    fun checkTaobaoAuth(success: (GenericResult<TljTaobaoAuth>) -> Unit) = apis.checkTaobaoAuth(success)
    fun checkTljPrivilege(success: (GenericResult<TljPrivilege>) -> Unit) = apis.checkTljPrivilege(success)
    fun exchangeTljMoney(goodsId: String, success: (GenericResult<TljExchange>) -> Unit) =
        apis.exchangeTljMoney(goodsId, success)

    fun getTljAmount(success: (GenericResult<TljAmount>) -> Unit) = apis.getTljAmount(success)
    fun getTljGoodsDetails(goodsId: String, success: (GenericResult<TljGoodsDetails>) -> Unit) =
        apis.getTljGoodsDetails(goodsId, success)

    fun getTljGoodsInfo(page: Int, success: (GenericResult<TljGoodsInfo>) -> Unit) = apis.getTljGoodsInfo(page, success)
    fun getTljInviteInfo(success: (GenericResult<TljInviteInfo>) -> Unit) = apis.getTljInviteInfo(success)
    fun getTljMoney(success: (GenericResult<Double>) -> Unit) = apis.getTljMoney(success)
    fun getTljProfit(success: (GenericResult<TljProfit>) -> Unit) = apis.getTljProfit(success)
    fun getTljTeamInfo(page: Int, type: Int, success: (GenericResult<TljTeamInfo>) -> Unit) =
        apis.getTljTeamInfo(page, type, success)

    fun getTljTeamOrder(page: Int, status: Int, success: (GenericResult<TljOrderInfo>) -> Unit) =
        apis.getTljTeamOrder(page, status, success)

    fun getTljMyOrder(page: Int, status: Int, success: (GenericResult<TljOrderInfo>) -> Unit) =
        apis.getTljMyOrder(page, status, success)

    fun searchTljTeam(name: String, page: Int, success: (GenericResult<TljTeamInfo>) -> Unit) =
        apis.searchTljTeam(name, page, success)

    /**
     * True when the WeChatAppId string resource is non-empty; it reads the resource, not the
     * downloaded appSettings.
     */
    fun isAskLogin(): Boolean {
        val user = getStringWithDefaultContext(R.string.WeChatAppId)
        return !user.isNullOrEmpty()
    }

    /**
     * Resets in-memory login state and the token; assigning useFakeAuthToken also writes that
     * preference through its delegate, then DataApiImpl clears its own state.
     */
    fun clearByLogout() {
        appAuthToken = ""
        userBaseInfo = null
        userId = 0L
        userCode = ""
        userAccountInfo = null
        payAccountInfo = null
        newUserInfoReady = false
        useFakeAuthToken = false
        apis.clearByLogout()
    }

    /**
     * Wipes the app's shared prefs, databases, caches and files directory after DataApiImpl clears
     * its part, but leaves the in-memory fields of this object untouched.
     */
    fun clearAccount() {
        apis.clearAccount()
        val ctx = ActivityStackManager.getApplicationContext()
        CacheCleaner.clearSharedPrefs(ctx)
        CacheCleaner.clearDatabases(ctx)
        CacheCleaner.clearAllCaches(ctx)
        CacheCleaner.clearFilesDir(ctx)
    }

    /**
     * The lock only covers the cache check and starting the request; the callback that fills the
     * cache runs later, outside it.
     */
    @Synchronized
    fun getUserCenterBanner(success: (List<Banner2>) -> Unit) {
        if (listCenterBannerDTO != null) {
            success(listCenterBannerDTO!!)
        } else {
            apis.getUserCenterBanner {
                // An extra banner from AppResource is appended only when keep-alive and ads are
                // both enabled and its title, image and link are all non-empty.
                val canAd = KeepAliveManager.instance.isEnabled(ActivityStackManager.getApplicationContext())
                if (canAd && AdManager.isAdEnabled()) {
                    val title2 = AppResource.bannerTitle2
                    val url2 = AppResource.bannerImageUrl2
                    val link2 = AppResource.bannerLinkUrl2
                    if (!title2.isNullOrEmpty() && !url2.isNullOrEmpty() && !link2.isNullOrEmpty()) {
                        (it as ArrayList).add(Banner2(0, title2, url2, link2, 0))
                    }
                }
                // A second banner is built from the splash ad in appSettings, using its ImageUrl
                // as the image and LinkUrl as the link; it is skipped if either is empty.
                appSettings?.let { settings ->
                    val splashAd = settings.splashAdInfo
                    if (splashAd != null && !splashAd.LinkUrl.isNullOrEmpty() && !splashAd.ImageUrl.isNullOrEmpty()) {
                        val icon = splashAd.ImageUrl ?: ""
                        val banner = splashAd.LinkUrl

                        val title = "赚钱秘籍"
                        if (title.isNotEmpty() && icon.isNotEmpty() && !banner.isNullOrEmpty()) {
                            (it as ArrayList).add(Banner2(1, title, icon, banner, 0))
                        }
                    }
                }
                // The list stored and delivered is the server list plus any appended banners, so
                // later cached calls skip both append steps.
                listCenterBannerDTO = it
                success(it)
            }
        }
    }

    fun getUserBaseInfo(flag: Boolean, success: (() -> Unit)) = apis.getUserBaseInfo(flag, success)

    fun getPayAccountInfo(success: (() -> Unit)) = apis.getPayAccountInfo(success)

    /**
     * On server logout success, local state is cleared first, then the caller's callback runs 600
     * ms later.
     */
    fun loginOut(success: () -> Unit) = apis.loginOut {
        clearByLogout()
        ExtensionsUtils.postDelayed(this, 600) {
            success()
        }
    }

    fun getUserAccountInfo(callback: ((Boolean) -> Unit)) = apis.getUserAccountInfo(callback)

    fun getSystemWithdrawInfo(type: Int, success: (List<SystemWithdrawInfoItem>) -> Unit) =
        apis.getSystemWithdrawInfo(type, success)

    /**
     * Both withdraw methods share one DataApiImpl call; the leading flag is false here and true
     * for the Tlj variant.
     */
    fun submitWithdrawApply(amount: Long, channel: PayChannel, success: (SubmitWithdrawRecodeRsp) -> Unit) =
        apis.submitWithdrawApply(false, amount, channel, success)

    fun submitTljWithdrawApply(amount: Long, channel: PayChannel, success: (SubmitWithdrawRecodeRsp) -> Unit) =
        apis.submitWithdrawApply(true, amount, channel, success)

    fun getWithdrawList(page: Int, pageSize: Int, callback: (ParamArrayResult<WithdrawListItem>) -> Unit) =
        apis.getWithdrawList(page, pageSize, callback)

    fun getUserGoldCoinFlowAmountList(
        page: Int,
        pageSize: Int,
        callback: (ParamArrayResult<UserGoldCoinFlowAmount>) -> Unit
    ) =
        apis.getUserGoldCoinFlowAmountList(page, pageSize, callback)

    fun getUserFlowAmountList(page: Int, pageSize: Int, callback: (ParamArrayResult<UserFlowAmount>) -> Unit) =
        apis.getUserFlowAmountList(page, pageSize, callback)

    fun dailySignIn(force: Boolean, callback: (Long) -> Unit) = apis.dailySignIn(force, callback)

    fun shareInvitationUrl(flag: Boolean, success: (() -> Unit)) = apis.shareInvitationUrl(flag, success)

    fun getInvitationBaseInfo(success: (InvitationBase) -> Unit) = apis.getInvitationBaseInfo(success)

    fun setWeChatAccountInfo(context: Context, success: (String) -> Unit) =
        apis.setWeChatAccountInfo(context, success)

    fun setAliPayAccountInfo(
        context: Context,
        aliPayRealName: String,
        aliPayAccount: String,
        callback: (Boolean) -> Unit
    ) = apis.setAliPayAccountInfo(context, aliPayRealName, aliPayAccount, callback)


    fun getUserBaseInfoByWX(openID: String, accessToken: String, MD5: String, callback: (Boolean) -> Unit) =
        apis.getUserBaseInfoByWX(openID, accessToken, MD5, callback)

    /**
     * Returns silently, without calling success, if a popup was fetched less than 180000 ms ago.
     */
    fun getPopWindowV2(area: PageSource, success: (PopupWindow) -> Unit) {
        // 三分钟内已获取过弹窗则不再请求
        if (System.currentTimeMillis() - requestPopWndTime < 180000) return
        apis.getPopWindowV2(area) {
            // The timestamp is stamped only when a response arrives, so a failed request does not
            // start the three-minute window.
            requestPopWndTime = System.currentTimeMillis()
            success(it)
        }
    }

    fun completeClickTask(taskId: Long, platform: Long, callback: (Boolean) -> Unit) =
        apis.completeClickTask(taskId, platform, callback)

    /**
     * Reports true only when DataApiImpl reports success and appSettings is non-null afterwards; a
     * success with null settings becomes false.
     */
    fun getAppSettings(callback: (Boolean) -> Unit) {
        apis.getAppSettings {
            if (it && appSettings != null) {
                appSettings!!.let {
                    val id = it.appConfigInfo.WeChatAppId
                    val key = it.appConfigInfo.WeChatAppSecret
                    if (!id.isNullOrEmpty() && !key.isNullOrEmpty()) {
                        val devInfo = hashMapOf<String, Any>()
                        devInfo["AppId"] = id
                        devInfo["AppSecret"] = key
                        // The same AppId and AppSecret map is registered for both WeChat chat and
                        // Moments, and only when both values are non-empty.
                        ShareSDK.setPlatformDevInfo(Wechat.NAME, devInfo)
                        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, devInfo)
                    }
                }
                callback(true)
            } else {
                callback(false)
            }
        }
    }

    /**
     * Linear search of appSettings.appOnlinePages; the first entry whose PageKey equals key wins,
     * and null is returned when settings are absent or nothing matches.
     */
    fun getStaticPage(key: String): AppOnlinePage? {
        appSettings?.let {
            for (i in 0 until it.appOnlinePages.size) {
                if (it.appOnlinePages[i].PageKey == key) {
                    return it.appOnlinePages[i]
                }
            }
        }
        return null
    }

    fun getWalkTaskRows(success: (ParamArrayResult<WalkTaskRow>) -> Unit) = apis.getWalkTaskRows(success)

    fun applyWalkTask(taskId: Long, index: Int, callback: (SetWalkTaskResult) -> Unit) =
        apis.applyWalkTask(taskId, index, callback)

    fun getWalkGoldRows(success: (ParamArrayResult<WalkGoldRow>) -> Unit) = apis.getWalkGoldRows(success)

    fun applyWalkGold(quantity: Int, success: (Int) -> Unit) = apis.applyWalkGold(quantity, success)

    fun getBoxState(success: (BoxNumber) -> Unit) = apis.getBoxState(success)

    fun getWithdrawDetail(id: Long, callback: (GenericResult<UserWithdrawDetails>) -> Unit) =
        apis.getWithdrawDetail(id, callback)

    /**
     * With ads disabled, callBack gets null through a posted task instead of being called inline,
     * so callers always receive the result asynchronously.
     */
    fun getH5Ad(req: H5AdRequest, callBack: (GenericResult<H5AdResponse>?) -> Unit) {
        if (AdManager.isAdEnabled()) {
            apis.getH5Ad(req, callBack)
        } else {
            ExtensionsUtils.post(this) {
                callBack.invoke(null)
            }
        }
    }

    //AppTask
    fun applyTheTask(taskId: Long, success: (TaskApplyResult) -> Unit) =
        apis.applyTheTask(taskId, success)

    fun completeTheTask(taskId: Long, success: (CompleteTask) -> Unit) =
        apis.completeTheTask(taskId, success)

    fun getAppTaskRows(success: (List<AppTaskRow>) -> Unit) = apis.getAppTaskRows(success)

    /**
     * Time of the last received popup response, in epoch milliseconds; 0 lets the first
     * getPopWindowV2 call through.
     */
    var requestPopWndTime: Long = 0L

    //boxes
    fun openBox(success: (OpenBoxResult) -> Unit) = apis.openBox(success)

    fun channgeGoldToRmb(goldAmount: Int, callback: (Boolean) -> Unit) =
        apis.channgeGoldToRmb(goldAmount, callback)

    fun updateShortVideoStatus(id: String) = apis.updateShortVideoStatus(id)

    /**
     * The callback and suspend overloads both forward to DataApiImpl; the third argument is named
     * clazz here and channelType in the suspend form.
     */
    fun ReportBrowsingHistory(
        type: ContentType, contentId: Long, clazz: String,
        callBack: (GenericResult<ReportBrowsingHistoryRsp>) -> Unit
    ) = apis.ReportBrowsingHistory(type, contentId, clazz, callBack)

    suspend fun ReportBrowsingHistory(
        type: ContentType, contentId: Long, channelType: String
    ) = apis.ReportBrowsingHistory(type, contentId, channelType)

    fun receiveBrowserReward(
        type: ContentType, contentId: Long, categoryType: String, readTimeInSeconds: Int,
        callback: (GenericResult<ReceiveBrowserRewardRsp>) -> Unit
    ) = apis.receiveBrowserReward(type, contentId, categoryType, readTimeInSeconds, callback)

    suspend fun receiveBrowserReward(
        type: ContentType, contentId: Long, channelType: String, readTimeInSeconds: Int
    ) = apis.receiveBrowserReward(type, contentId, channelType, readTimeInSeconds)

    /**
     * The sign is the lowercase MD5 of seconds, the literal ShortVideo and the current local time
     * to the second, joined by underscores; for 30 seconds the input starts with 30_ShortVideo_
     * followed by the formatted time.
     */
    fun reportShortVideoScore(playTimeInSeconds: Int, success: (ReportShortVideoScoreRsp?) -> Unit) {
        // The device's default locale and time zone are used, so the signature depends on the
        // local clock at the moment of the call.
        val format = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(Date())
        val signBeforMd5 = "${playTimeInSeconds}_ShortVideo_$format"
        val sign = MD5Utils.encode(signBeforMd5).toLowerCase()
        apis.reportShortVideoScore(sign, playTimeInSeconds, success)
    }

    /**
     * Built like reportShortVideoScore, except that the string form of incentiveVideoType takes
     * the place of the ShortVideo literal, and the type is also passed on unsigned.
     */
    fun reportIncentiveVideoScore(
        incentiveVideoType: AdPlatform,
        playTimeInSeconds: Int,
        success: (IncentiveVideoScore) -> Unit
    ) {
        val format = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(Date())
        val signBeforMd5 = "${playTimeInSeconds}_${incentiveVideoType}_${format}"
        val sign = MD5Utils.encode(signBeforMd5).toLowerCase()
        apis.reportIncentiveVideoScore(incentiveVideoType, sign, playTimeInSeconds, success)
    }

    /**
     * At most two own-ad requests are sent: with mShowOwnAdTimes at 0 or 1 the request goes out
     * and the count rises; at 2, or with own ads disabled, null is posted.
     */
    fun getOwnAds(callBack: (GenericResult<List<OwnAdData>>?) -> Unit) {
        if (AdManager.isOwnEnabled() && mShowOwnAdTimes < 2) {
            // Counted before the request, so a failed request still uses up one of the two allowed
            // attempts.
            mShowOwnAdTimes++
            apis.getOwnAds(callBack)
        } else {
            ExtensionsUtils.post(this) {
                callBack.invoke(null)
            }
        }
    }

    /**
     * imagePath may be null and is forwarded as is; the Int result comes straight from
     * DataApiImpl.
     */
    fun uploadPraiseScreenshot(imagePath: String?, callback: (Int) -> Unit) =
        apis.uploadPraiseScreenshot(imagePath, callback)
}
