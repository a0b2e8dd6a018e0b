/*
 * Routes every reward, account, withdrawal and Tlj request to one of two backends, chosen per call
 * by useLocalUserSystem(). When that returns true the call goes to LocalRewardSystem; otherwise it
 * goes to DataApiImplCty with DataApi.appAuthToken and a named callback adapter that converts the
 * server reply into the app model. getAppSettings turns the settingsInfo string into
 * DataApi.appSettings, switches MainActivity tabs off and sets up ad URLs. genCtyUserBaseInfoRsp
 * stores the logged-in user's id, token, gold rate and single_duration, and the reward methods
 * later fall back to that duration. settingsInfo should be filled before getAppSettings runs, and
 * getAppSettings should finish before login so the gold rate has a config to land in.
 */
package com.zx.zhuanqian.data

import android.content.Context
import app.enums.AdPlatform
import app.enums.CommonState
import app.enums.ContentType
import app.enums.Gender
import app.enums.PageSource
import app.enums.PayChannel
import app.model.AppConfigInfo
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
import app.model.ShowControlInfo
import app.model.SplashAdInfo
import app.model.SubmitWithdrawRecodeRsp
import app.model.GetSystemWithdrawInfoItem as SystemWithdrawInfoItem
import app.model.ApplyTheTaskRsp as TaskApplyResult
import app.model.UpdateInfo
import app.model.UserBaseInfo
import app.model.UserFlowAmountListRsp as UserFlowAmount
import app.model.UserGoldCoinFlowAmountListRsp as UserGoldCoinFlowAmount
import app.model.UserWithdrawDetailsRsp as UserWithdrawDetails
import app.model.WithdrawListItemRsp as WithdrawListItem
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.zx.common.business.ad.repository.page.own.OwnAdData
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.zhuanqian.R
import com.zx.zhuanqian.ui.activity.MainActivity
import lib.reader.sdk.config.ReaderAdConfig
import app.common.prompt.ProbeApi as RemoteConfig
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
import news.iface.models.TljGoodsRow
import news.iface.models.TljOrderRow
import news.iface.models.TljTeamRow
import kotlin.jvm.internal.Ref

/**
 * Singleton with no constructor arguments, so its two mutable fields are shared by every caller in
 * the process and are not synchronized.
 */
object DataApiImpl {
    /**
     * Raw settings JSON, empty until something assigns it. getAppSettings rewrites it in place, so
     * after the first call it holds real quotes and a later replace finds no '@' to change. While
     * it is empty, no update, ad or tab flag is applied.
     */
    var settingsInfo: String = ""


    /**
     * Fallback reading duration, used whenever the server's duration is zero or negative. It
     * starts at 26 and is replaced by the login payload in genCtyUserBaseInfoRsp.
     */
    var single_duration = 26;

    /**
     * Builds AppSettings and reports through callback. In local mode the callback gets true,
     * posted through ExtensionsUtils.post. In remote mode the callback is handed to
     * DataApiImplGetAppSettings10 together with the installed versionCode, and that class decides
     * what it receives.
     */
    fun getAppSettings(callback: (Boolean) -> Unit) {
        val versionCode = ActivityStackManager.versionCode
        var updateType: UpdateType? = null
        if (settingsInfo.isNotEmpty()) {
            try {
                // the stored settings use '@' in place of double quotes
                settingsInfo = settingsInfo.replace("@", "\"")
                // Any parse failure is caught below and leaves updateType null, so malformed
                // settings act exactly like empty ones: no update, no masking, all tabs left as
                // they are.
                updateType = Gson().fromJson<UpdateType>(settingsInfo, object : TypeToken<UpdateType>() {}.type)
            } catch (e: Exception) {
                updateType = null
            }
        }
        // The update flag is a strict comparison. For example, updateVersionCode 120 against
        // installed 118 gives true, while 118 against 118 gives false.
        val updateInfo = if (updateType != null) {
            UpdateInfo(
                updateType.updateVersionCode > versionCode,
                updateType.updateForce,
                updateType.updateUrl,
                updateType.updateVersionCode,
                updateType.updateDesc
            )
        } else {
            // Default when there are no usable settings: no update, not forced, no URL, version 0.
            UpdateInfo(false, false, null, 0, null)
        }
        // The app id and secret come from string resources. The boolean and 10000 are fixed here
        // and are not read from settingsInfo.
        val appConfigInfo = AppConfigInfo(
            getStringWithDefaultContext(R.string.WeChatAppId),
            getStringWithDefaultContext(R.string.WeChatAppSecret),
            true,
            10000
        )
        // Exactly one online page is added, and which one depends on the mode. Both use the key
        // "JiangLi", so consumers see the same key whichever mode is active.
        val onlinePages = ArrayList<AppOnlinePage>()
        if (useLocalUserSystem()) {
            // Local mode points the page at the reader SDK's book-city URL.
            onlinePages.add(AppOnlinePage("JiangLi", "\u4e66\u57ce", ReaderAdConfig.instance.getBookCityUrl()))
        } else {
            onlinePages.add(
                AppOnlinePage(
                    "JiangLi",
                    "\u5e38\u89c1\u95ee\u9898",
                    getStringWithDefaultContext(R.string.base_url) + "news/notice"
                )
            )
        }
        // Splash ad info is always empty here: zero and three nulls.
        val splashAdInfo = SplashAdInfo(0L, null, null, null)
        // Every display switch starts off. The rules below can only turn MaskAd on; none of them
        // turns it back off.
        val showControlInfo = ShowControlInfo(getStringWithDefaultContext(R.string.qq_group_num), false, false, false)
        // Ads are masked when AdEnable is false or the installed version has reached
        // AdDisableVersionCode. For example, AdDisableVersionCode 100 with version 105 masks them;
        // version 99 does not.
        if (updateType != null && (!updateType.AdEnable || updateType.AdDisableVersionCode <= versionCode)) {
            showControlInfo.MaskAd = true
        }
        // Reaching OPPODisableVersionCode masks ads and also clears the news tab and the tab at
        // oppoHiddenTabIndex() in MainActivity's shared enabled array.
        if (updateType != null && updateType.OPPODisableVersionCode <= versionCode) {
            showControlInfo.MaskAd = true
            MainActivity.tabEnabled()[MainActivity.newsTabIndex()] = false
            MainActivity.tabEnabled()[MainActivity.oppoHiddenTabIndex()] = false
        }
        // newsEnable and videoEnable are nullable, so only an explicit false disables their tab. A
        // null leaves the tab untouched.
        if (updateType != null && updateType.newsEnable == false) {
            MainActivity.tabEnabled()[MainActivity.newsTabIndex()] = false
        }
        if (updateType != null && updateType.videoEnable == false) {
            MainActivity.tabEnabled()[MainActivity.videoTabIndex()] = false
        }
        // shortVideoEnable is a plain Boolean, so any false value disables the short-video tab.
        if (updateType != null && !updateType.shortVideoEnable) {
            MainActivity.tabEnabled()[MainActivity.shortVideoTabIndex()] = false
        }
        // appSettings is assigned before the remote-config requests and before either callback
        // path, so code reached from the callback can read it.
        DataApi.appSettings = AppSettings(updateInfo, appConfigInfo, onlinePages, splashAdInfo, showControlInfo)
        // Config requests are fired with empty callbacks. Nothing here waits for their results.
        RemoteConfig.instance.requestConfig(ActivityStackManager.getApplicationContext(), "MyAdUrl", true) { }
        if (useLocalUserSystem()) {
            RemoteConfig.instance.requestConfig(ActivityStackManager.getApplicationContext(), "lyqAdUrl1", true) { }
            RemoteConfig.instance.requestConfig(ActivityStackManager.getApplicationContext(), "lyqAdUrl2", true) { }
            RemoteConfig.instance.requestConfig(ActivityStackManager.getApplicationContext(), "lyqAdUrl3", true) { }
            // Local mode uses the fixed user id 1.
            DataApi.userId = 1L
            val adUrl1 = ReaderAdConfig.instance.getRemoteAdUrl1()
            // A remote ad URL replaces the stored one only when it is non-null, non-empty and
            // starts with "http". Otherwise the previous value stays.
            if (adUrl1 != null && adUrl1.isNotEmpty() && adUrl1.startsWith("http")) {
                ReaderAdConfig.instance.setAdUrl1(adUrl1)
            }
            val adUrl2 = ReaderAdConfig.instance.getRemoteAdUrl2()
            if (adUrl2 != null && adUrl2.isNotEmpty() && adUrl2.startsWith("http")) {
                ReaderAdConfig.instance.setAdUrl2(adUrl2)
            }
            val adUrl3 = ReaderAdConfig.instance.getRemoteAdUrl3()
            if (adUrl3 != null && adUrl3.isNotEmpty() && adUrl3.startsWith("http")) {
                ReaderAdConfig.instance.setAdUrl3(adUrl3)
            }
            // The common URL is checked with the same rules as the three per-slot URLs above.
            val commonAdUrl = ReaderAdConfig.instance.getRemoteCommonAdUrl()
            if (!commonAdUrl.isNullOrEmpty() && commonAdUrl.startsWith("http")) {
                // spread the shared ad url randomly over the three ad slots
                val slotRoll = Math.random()
                // Roll below 0.3 goes to slot 1. A roll from 0.3 up to below 0.6 goes to slot 2. A
                // roll of 0.6 or above goes to slot 3 only if slot 3 is still empty, otherwise to
                // slot 2. For example, 0.75 with slot 3 already set lands in slot 2.
                if (slotRoll < 0.3) {
                    ReaderAdConfig.instance.setAdUrl1(commonAdUrl)
                } else if (!(slotRoll < 0.6)) {
                    if (ReaderAdConfig.instance.getAdUrl3().isNullOrEmpty()) {
                        ReaderAdConfig.instance.setAdUrl3(commonAdUrl)
                    } else {
                        ReaderAdConfig.instance.setAdUrl2(commonAdUrl)
                    }
                } else {
                    ReaderAdConfig.instance.setAdUrl2(commonAdUrl)
                }
            }
            // The callback is posted rather than called inline, so it never runs before
            // getAppSettings itself returns.
            ExtensionsUtils.post(DataApiImpl) {
                callback(true)
            }
        } else {
            // Remote mode passes control to the global-settings request, and the adapter receives
            // the version code and callback to finish the work.
            DataApiImplCty.getGlobalSettings(DataApiImplGetAppSettings10(versionCode, callback))
        }
    }
    /**
     * Converts the login payload into UserBaseInfo and, as side effects, stores the user id, auth
     * token, gold-to-RMB rate, unionid and single_duration.
     */
    internal fun genCtyUserBaseInfoRsp(loginData: DataApiImplCty.LoginData): UserBaseInfo {
        // Every later reward call that gets a zero duration falls back to this value.
        single_duration = loginData.single_duration
        val userBaseInfo = UserBaseInfo(
            loginData.id,
            loginData.apply_channel,
            loginData.apply_channel,
            loginData.user_name,
            loginData.avatar,
            "",
            when (loginData.sex) {
                // sex 1 maps to Male and 2 to Female. Any other code, including 0, becomes
                // Unknown.
                1 -> Gender.Male
                2 -> Gender.Female
                else -> Gender.Unknown
            },
            loginData.create_time,
            CommonState.Normal,
            loginData.parent_id,
            loginData.invitation_code,
            "",
            loginData.authToken,
            loginData.job,
            loginData.education,
            loginData.hobby,
            loginData.birthday,
            false,
            0
        )
        DataApi.userId = userBaseInfo.Id

        // Throws if the payload carries no authToken, because the !! operator throws on null. That
        // stops the method before GoldToRmb and unionid are set and before any result is returned.
        DataApi.appAuthToken = userBaseInfo.AuthToken!!
        // The rate is stored only when appSettings and its appConfigInfo already exist. If
        // getAppSettings has not run yet, loginData.goldToRmb is dropped.
        DataApi.appSettings?.let {
            it.appConfigInfo?.run {
                GoldToRmb = loginData.goldToRmb
            }
        }
        DataApiImplCty.unionid = loginData.unionid
        return userBaseInfo
    }

    /**
     * Always answered by LocalRewardSystem, whatever the mode.
     */
    fun getAppTaskRows(success: (List<AppTaskRow>) -> Unit) {
        LocalRewardSystem.getAppTaskRows(success)
    }

    fun getWalkTaskRows(success: (ParamArrayResult<WalkTaskRow>) -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.getWalkTaskRows(success)
        } else {
            // A mutable holder that GetWalkTaskRowsCallback receives. Unlike most remote calls
            // here, the token is passed without the non-empty check.
            val rows = Ref.ObjectRef<ArrayList<WalkTaskRow>>().apply { element = ArrayList() }
            DataApiImplCty.getWalkTaskRows(DataApi.appAuthToken,GetWalkTaskRowsCallback(rows,success))
        }
    }

    fun getWalkGoldRows(success: (ParamArrayResult<WalkGoldRow>) -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.getWalkGoldRows(success)
        } else {
            // The pattern used across this object: if the token is null or empty, the run block is
            // skipped, no request is made and success is never invoked.
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                val rows = Ref.ObjectRef<ArrayList<WalkGoldRow>>().apply { element = ArrayList() }
                DataApiImplCty.getWalkGoldRows(this, GetWalkGoldRowsCallback(rows,success))
            }
        }
    }

    /**
     * In remote mode the adapter receives walkType and taskId again along with the callback.
     */
    fun applyWalkTask(taskId: Long, walkType: Int, callback: (SetWalkTaskResult) -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.applyWalkTask(taskId, walkType, callback)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.applyWalkTask(this, taskId, walkType,
                    ApplyWalkTaskCallback(walkType, callback, taskId))
            }
        }
    }

    /**
     * Local mode passes gold to LocalRewardSystem. Remote mode sends gold to the server and the
     * adapter delivers the Int result.
     */
    fun applyWalkGold(gold: Int, success: (Int) -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.applyWalkGold(gold, success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.applyWalkGold(this, gold, ApplyWalkGoldCallback(success))
            }
        }
    }

    /**
     * Box count request. As elsewhere, the remote branch is silent when no token is available.
     */
    fun getBoxState(success: (BoxNumber) -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.getBoxState(success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.getBoxState(this, DataApiImplGetBoxState1(success))
            }
        }
    }
    /**
     * Opens a box through the local system or the server, with the result wrapped by
     * OpenBoxCallback.
     */
    fun openBox(success: (OpenBoxResult) -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.openBox(success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.openBox(this, OpenBoxCallback(success))
            }
        }
    }
    /**
     * Remote applying and completing both go through activityGold with the same taskId. Only the
     * third argument differs: 0 here and 20 in completeTheTask.
     */
    fun applyTheTask(taskId: Long, success: (TaskApplyResult) -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.applyTheTask(taskId, success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.activityGold(this, taskId, 0, ApplyTheTaskCallback(success))
            }
        }
    }

    /**
     * Same server call as applyTheTask, with 20 as the third argument.
     */
    fun completeTheTask(taskId: Long, success: (CompleteTask) -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.completeTheTask(taskId, success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.activityGold(
                    this,
                    taskId,
                    20,
                    CompleteTheTaskCallback(success)
                )
            }
        }
    }

    /**
     * Local mode answers false straight away and synchronously. Only remote mode reaches the
     * server.
     */
    fun completeClickTask(taskId: Long, clickId: Long, callback: (Boolean) -> Unit) {
        if (useLocalUserSystem()) {
            callback(false)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.completeClickTask(
                    this,
                    taskId,
                    clickId,
                    CompleteClickTaskCallback(callback)
                )
            }

        }
    }


    /**
     * Only HomePage and PersonalCenter go on. Any other source returns at once, and success is
     * never called.
     */
    fun getPopWindowV2(area: PageSource, success: (PopupWindow) -> Unit) {
        when (area) {
            PageSource.HomePage -> {}
            PageSource.PersonalCenter -> {}
            else -> return@getPopWindowV2
        }
        // In local mode no popup is requested, so success is not called.
        if (useLocalUserSystem()) {
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.getPopWnd(
                    this,
                    when (area) {
                        PageSource.HomePage -> 0
                        PageSource.PersonalCenter -> 1
                        else -> 0
                    },
                    GetPopWindowV2Callback(success)
                )
            }
        }
    }

    /**
     * Suspending version. It returns the local result in local mode. In remote mode it returns
     * null when the token is missing or empty, and GenericResult(false, null) when checkGold
     * fails, is not 200 or has no data.
     */
    suspend fun ReportBrowsingHistory(
        type: ContentType,
        contentId: Long,
        clazz: String,
    ): GenericResult<ReportBrowsingHistoryRsp>? {
        return if (useLocalUserSystem()) {
            val rsp = LocalRewardSystem.ReportBrowsingHistory(type, contentId, clazz)
            rsp
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                val result = DataApiImplCty.checkGold(
                    this,
                    if (type == ContentType.Article) 1 else 2,
                    contentId
                )
                if (null == result || result.code != 200 || result.data == null) {
                    return GenericResult(false, null)
                }
                val goldCoins1: DataApiImplCty.GoldCoins = result.data!!;
                // prize_type 0 or 1 sets all three flags. prize_type 2 sets only the last two. For
                // example, prize_type 2 gives false, true, true, and 3 or more gives all false.
                // Duration 0 gives single_duration.
                val rsp = ReportBrowsingHistoryRsp(
                    false,
                    if (goldCoins1.duration > 0L) goldCoins1.duration.toInt() else single_duration,
                    (goldCoins1.prize_type < 2),
                    (goldCoins1.prize_type < 3),
                    (goldCoins1.prize_type < 3)
                )
                GenericResult(true, rsp)
            }
        }
    }

    /**
     * Callback version of the method above. In remote mode ReportBrowsingHistoryCallback builds
     * the result, and nothing is delivered when there is no token.
     */
    fun ReportBrowsingHistory(
        type: ContentType,
        contentId: Long,
        clazz: String,
        callback: (GenericResult<ReportBrowsingHistoryRsp>) -> Unit
    ) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.ReportBrowsingHistory(type, contentId, clazz, callback)

        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.checkGold(
                    this,
                    if (type == ContentType.Article) 1 else 2,
                    contentId,
                    ReportBrowsingHistoryCallback(callback)
                )
            }
        }
    }

    /**
     * Local mode passes only the score and callback to LocalRewardSystem. Remote mode reports the
     * score through excitationGold.
     */
    fun reportIncentiveVideoScore(
        incentiveVideoType: AdPlatform,
        sign: String,
        score: Int,
        success: (IncentiveVideoScore) -> Unit
    ) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.reportIncentiveVideoScore(score, success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.excitationGold(
                    this,
                    score,
                    ReportIncentiveVideoScoreCallback(success)
                )
            }
        }
    }

    /**
     * In remote mode the score is handed to the adapter as well as the server, so the adapter has
     * it when building ReportShortVideoScoreRsp.
     */
    fun reportShortVideoScore(
        sign: String,
        score: Int,
        success: (ReportShortVideoScoreRsp?) -> Unit
    ) {

        if (useLocalUserSystem()) {
            LocalRewardSystem.reportShortVideoScore(score, success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.smallvideoGold(this, score, ReportShortVideoScoreCallback(score,success))
            }
        }
    }

    /**
     * Unlike ReportBrowsingHistory, a failed remote request here returns null instead of
     * GenericResult(false, null), so callers must treat null as failure.
     */
    suspend fun receiveBrowserReward(
        type: ContentType,
        contentId: Long,
        categoryType: String,
        position: Int
    ): GenericResult<ReceiveBrowserRewardRsp>? {

        if (useLocalUserSystem()) {
            return LocalRewardSystem.receiveBrowserReward(type, contentId, categoryType, position)
        }
        return DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
            val result =
                DataApiImplCty.getGold(this, if (type == ContentType.Article) 1 else 2, contentId)
            if (null == result || result.code != 200 || result.data == null) {
                return null
            }
            val goldCoins1 = result.data!!;

            // The flags follow the same prize_type thresholds as ReportBrowsingHistory. The gold
            // amount and ad fields are copied from the server's GoldCoins.
            val rsp = ReceiveBrowserRewardRsp(
                goldCoins1.gold,
                (goldCoins1.prize_type < 2),
                false,
                if (goldCoins1.duration > 0L) goldCoins1.duration.toInt() else single_duration,
                (goldCoins1.prize_type < 3),
                (goldCoins1.prize_type < 3),
                goldCoins1.ad_url,
                goldCoins1.ad_img,
                goldCoins1.ad_gold,
                goldCoins1.ad_id
            )

            GenericResult(true, rsp)
        }
    }

    /**
     * Callback version. Remote results are shaped by ReceiveBrowserRewardCallback.
     */
    fun receiveBrowserReward(
        type: ContentType,
        contentId: Long,
        categoryType: String,
        position: Int,
        callback: (GenericResult<ReceiveBrowserRewardRsp>) -> Unit
    ) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.receiveBrowserReward(
                type,
                contentId,
                categoryType,
                position,
                callback
            )
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.getGold(
                    this,
                    if (type == ContentType.Article) 1 else 2,
                    contentId,
                    ReceiveBrowserRewardCallback(callback)
                )
            }
        }

    }


    /**
     * success takes no arguments. The account data is expected to be stored by the wrapper classes
     * rather than passed back here.
     */
    fun getPayAccountInfo(success: () -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.getPayAccountInfo(GetPayAccountInfoSuccess(success))
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.getPayAccountInfo(this, GetPayAccountInfoCallback(success))
            }
        }
    }


    /**
     * Saves the real name and account locally, or sends them to the server. Remote success is
     * reported by SetAliPayAccountInfoCallback.
     */
    fun setAliPayAccountInfo(
        context: Context,
        aliPayRealName: String,
        aliPayAccount: String,
        callback: (Boolean) -> Unit
    ) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.setAliPayAccountInfo(aliPayRealName, aliPayAccount, callback)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.setAliPayAccountInfo(
                    this,
                    aliPayRealName,
                    aliPayAccount,
                    SetAliPayAccountInfoCallback(callback)
                )
            }
        }
    }


    fun setWeChatAccountInfo(context: Context, success: (String) -> Unit) {
    }


    /**
     * The amount is converted from cents to units by dividing by 100, so 1850 becomes 18.5. The
     * original cents still go to the completion wrapper.
     */
    fun submitWithdrawApply(
        isAuto: Boolean,
        amountInCent: Long,
        channel: PayChannel,
        success: (SubmitWithdrawRecodeRsp) -> Unit
    ) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.submitWithdrawApply(
                amountInCent.toDouble() / 100,
                SubmitWithdrawApplyDone(success, amountInCent)
            )
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                // The remote request is sent only for PayChannel.AliPay. For any other channel
                // nothing is sent and success is not called.
                if (channel == PayChannel.AliPay)
                    DataApiImplCty.withdrawWithAliPayAccount(
                        this,isAuto,
                        amountInCent.toDouble() / 100,
                        SubmitWithdrawApplyResponse(success, amountInCent)
                    )
            }
        }

    }

    fun shareInvitationUrl(share: Boolean, success: () -> Unit) {

    }

    /**
     * Local mode answers synchronously with an empty InvitationBase: blank strings, zero counts
     * and an empty list.
     */
    fun getInvitationBaseInfo(success: (InvitationBase) -> Unit) {

        if (useLocalUserSystem()) {
            success(
                InvitationBase(
                    "",
                    "",
                    "",
                    "",
                    "",
                    0,
                    "",
                    0,
                    "",
                    0,
                    "",
                    0,
                    ArrayList()
                )
            )
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.getShareUrl(
                    this,
                    GetInvitationBaseInfoCallback(success)
                )
            }
        }
    }

    /**
     * In remote mode success is posted only when DataApi.userBaseInfo is already set; otherwise
     * nothing is called. cacheFirst is used only in local mode.
     */
    fun getUserBaseInfo(cacheFirst: Boolean, success: () -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.getUserBaseInfo(cacheFirst, success)
        }
        else {
            if (null != DataApi.userBaseInfo) {
                ExtensionsUtils.post(DataApiImpl) {
                    success()
                }
            }
        }
    }

    /**
     * In remote mode only page is sent to getCashList. pageSize reaches only the local system.
     */
    fun getUserFlowAmountList(
        page: Int, pageSize: Int, callback: (ParamArrayResult<UserFlowAmount>) -> Unit
    ) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.getUserFlowAmountList(page, pageSize, callback)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.getCashList(
                    this,
                    page,
                    UserFlowAmountListCallback(callback)
                )
            }
        }
    }



    /**
     * Same paging rule as getUserFlowAmountList, through getGoldList.
     */
    fun getUserGoldCoinFlowAmountList(
        page: Int, pageSize: Int, callback: (ParamArrayResult<UserGoldCoinFlowAmount>) -> Unit
    ) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.getUserGoldCoinFlowAmountList(page, pageSize, callback)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.getGoldList(
                    this,
                    page,
                    UserGoldCoinFlowAmountListCallback(callback)
                )
            }
        }
    }

    /**
     * Local mode is active whenever DataApi.isAskLogin() is false, so every routing decision above
     * follows that one flag.
     */
    fun useLocalUserSystem(): Boolean {
        return !DataApi.isAskLogin();
    }

    /**
     * In local mode the settings are rebuilt first, and the local records are cleared only inside
     * the settings callback. In remote mode nothing is done.
     */
    fun clearByLogout() {
        if (useLocalUserSystem()) {
            getAppSettings{
                LocalRewardSystem.clearRecord()
            }
        }
    }


    /**
     * Clears local records at once with no settings reload. In remote mode nothing is done.
     */
    fun clearAccount() {
        if (useLocalUserSystem()) {
            LocalRewardSystem.clearRecord()
        }
    }

    /**
     * Both modes are served by LocalRewardSystem.
     */
    fun getH5Ad(req: H5AdRequest, callBack: (GenericResult<H5AdResponse>?) -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.getH5Ad(req,callBack);
            return
        }
        LocalRewardSystem.getH5Ad(req,callBack);
    }

    fun getUserAccountInfo(callback: (Boolean) -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.getUserAccountInfo(callback)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.getUserBaseInfoByAuthToken(this, UserAccountInfoCallback(callback))
            }
        }
    }
    /**
     * In remote mode the gold argument is not sent. Only the token goes to channgeGoldToRmb.
     */
    fun channgeGoldToRmb(gold: Int, callback: (Boolean) -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.channgeGoldToRmb(gold,callback)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.channgeGoldToRmb(this, ChangeGoldToRmbCallback(callback))
            }
        }
    }

    /**
     * Always remote, needs no stored token, and works the same in local mode.
     */
    fun getUserBaseInfoByWX(openID: String, accessToken: String, MD5: String, callback: (Boolean) -> Unit) {
        DataApiImplCty.getUserBaseInfoByWX(openID, accessToken, UserBaseInfoByWxCallback(callback))
    }

    /**
     * Uses the built-in tiers in local mode or when the token is null. An empty, non-null token
     * still goes to the server.
     */
    fun getSystemWithdrawInfo(withdrawType: Int, success: (List<SystemWithdrawInfoItem>) -> Unit) {
        val hvcInfoItems = arrayListOf<SystemWithdrawInfoItem>()
        val token = DataApi.appAuthToken
        if (useLocalUserSystem() || null ==token) {
            // Each tier's gold cost is 100 times its amount: 10.0 → 1000, 18.0 → 1800, 26.0 →
            // 2600.
            val amounts = arrayOf(10.0, 18.0, 26.0)
            for (amount in amounts) {
                val goldCoin = (100 * amount).toLong()
                val item =
                    SystemWithdrawInfoItem(goldCoin, amount, 0.0, amount, 1, null)
                hvcInfoItems.add(item)
            }
            ExtensionsUtils.post(DataApiImpl) {
                success(hvcInfoItems)
            }
        } else {
            // The adapter receives the empty list together with success.
            DataApiImplCty.getSystemWithdrawInfo(
                token,
                withdrawType,
                GetSystemWithdrawInfoCallback(hvcInfoItems, success),
            )
        }
    }


    /**
     * Sign-in uses content type 3 and content id 0. check=true only queries through checkGold,
     * while false claims through getGold.
     */
    fun dailySignIn(check: Boolean, callback: (Long) -> Unit){
        if (useLocalUserSystem()) {
            LocalRewardSystem.dailySignIn(check,callback)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                if(check) {
                    DataApiImplCty.checkGold(this,3,0L, DailySignInCallback(callback))
                } else {
                    DataApiImplCty.getGold(this,3,0L, DailySignInGoldCallback(callback))
                }

            }
        }
    }

    /**
     * The token is passed without any null or empty check.
     */
    fun getOwnAds(callBack:(GenericResult<List<OwnAdData>>?)->Unit){
        if (useLocalUserSystem()) {
            LocalRewardSystem.getOwnAds(callBack)
        } else {
            DataApiImplCty.getOwnAds(DataApi.appAuthToken,GetOwnAdsCallback(callBack))
        }
    }

    /**
     * Always posts an empty banner list, in either mode.
     */
    fun getUserCenterBanner(success: (List<Banner2>) -> Unit) {
        ExtensionsUtils.post(this@DataApiImpl) {
            success(ArrayList())
        }
    }

    /**
     * Local mode ignores page and pageSize, and the remote branch also does not pass them.
     */
    fun getWithdrawList(
        page: Int, pageSize: Int , callback: (ParamArrayResult<WithdrawListItem>) -> Unit
    ) {
        if (useLocalUserSystem()) {

            LocalRewardSystem.getWithdrawList(callback)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.getWithdrawList(this,GetWithdrawListCallback(callback))
            }

        }
    }

    /**
     * Remote mode fetches the withdraw list, and GetWithdrawDetailCallback is given the id to pick
     * out the matching record.
     */
    fun getWithdrawDetail(widthdrawId: Long, callback: (GenericResult<UserWithdrawDetails>) -> Unit){
        if (useLocalUserSystem()) {
            LocalRewardSystem.getWithdrawDetail(widthdrawId,callback)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.getWithdrawList(this,GetWithdrawDetailCallback(widthdrawId,callback))
            }
        }

    }

    /**
     * TljOrderInfo is built around orderList.element, and both holders go to TljMyOrderCallback so
     * the reply can be assembled into them. page and status go only to the server.
     */
    fun getTljMyOrder(
        page: Int, status: Int, success: (GenericResult<TljOrderInfo>) -> Unit
    ){
        if (useLocalUserSystem()) {
            LocalRewardSystem.getTljMyOrder(success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                var orderList = Ref.ObjectRef<ArrayList<TljOrderRow>>().apply { element = ArrayList() }
                var info = Ref.ObjectRef<TljOrderInfo>().apply { element = TljOrderInfo(null, null, orderList.element) }
                DataApiImplCty.getTljMyOrder(this,page, status, TljMyOrderCallback(info,orderList,success))
            }
        }
    }

    /**
     * Same holder setup as getTljMyOrder, against the team-order request.
     */
    fun getTljTeamOrder(
        page: Int, status: Int, success: (GenericResult<TljOrderInfo>) -> Unit
    ){
        if (useLocalUserSystem()) {
            LocalRewardSystem.getTljTeamOrder(success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                var orderList = Ref.ObjectRef<ArrayList<TljOrderRow>>().apply { element = ArrayList() }
                var info = Ref.ObjectRef<TljOrderInfo>().apply { element = TljOrderInfo(null, null, orderList.element) }
                DataApiImplCty.getTljTeamOrder(this,page, status, TljTeamOrderCallback(info,orderList,success))
            }
        }
    }

    /**
     * The user list and the team info built around it both go to TljTeamInfoCallback.
     */
    fun getTljTeamInfo(
        page: Int, type: Int, success: (GenericResult<TljTeamInfo>) -> Unit
    ){
        if (useLocalUserSystem()) {
            LocalRewardSystem.getTljTeamInfo(success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                var userlist = Ref.ObjectRef<ArrayList<TljTeamRow>>().apply { element = ArrayList() }
                var info = Ref.ObjectRef<TljTeamInfo>().apply { element = TljTeamInfo(null, null, null, null, userlist.element) }
                DataApiImplCty.getTljTeamInfo(this,page, type, TljTeamInfoCallback(info,userlist,success))
            }
        }
    }

    /**
     * The invite info starts with null fields and the string list, and both are handed to
     * TljInviteInfoCallback.
     */
    fun getTljInviteInfo(success: (GenericResult<TljInviteInfo>) -> Unit){
        if (useLocalUserSystem()) {
            LocalRewardSystem.getTljInviteInfo(success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                var userlist = Ref.ObjectRef<ArrayList<String>>().apply { element = ArrayList() }
                var info = Ref.ObjectRef<TljInviteInfo>().apply { element = TljInviteInfo(null, null, null, userlist.element) }
                DataApiImplCty.getTljInviteInfo(this,TljInviteInfoCallback(info,userlist,success))
            }
        }
    }

    /**
     * Local mode ignores name and pageNo. Remote mode searches with them and fills holders like
     * those in getTljTeamInfo.
     */
    fun searchTljTeam(name: String, pageNo: Int, success: (GenericResult<TljTeamInfo>) -> Unit){
        if (useLocalUserSystem()) {
            LocalRewardSystem.searchTljTeam(success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                var userlist = Ref.ObjectRef<ArrayList<TljTeamRow>>().apply { element = ArrayList() }
                var info = Ref.ObjectRef<TljTeamInfo>().apply { element = TljTeamInfo(null, null, null, null, userlist.element) }
                DataApiImplCty.searchTljTeam(this,name,pageNo, SearchTljTeamCallback(info,userlist,success))
            }
        }
    }
    /**
     * Balance query. The Double comes from the local system or from TljMoneyCallback.
     */
    fun getTljMoney(success: (GenericResult<Double>) -> Unit){
        if (useLocalUserSystem()) {
            LocalRewardSystem.getTljMoney(success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.getTljMoney(this,TljMoneyCallback(success))
            }
        }
    }

    /**
     * A default TljProfit in a holder is handed to the callback for filling.
     */
    fun getTljProfit(success: (GenericResult<TljProfit>) -> Unit){
        if (useLocalUserSystem()) {
            LocalRewardSystem.getTljProfit(success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                var info = Ref.ObjectRef<TljProfit>().apply { element = TljProfit() }
                DataApiImplCty.getTljProfit(this, TljProfitCallback(info,success))
            }
        }
    }

    /**
     * A fresh TljAmount goes to the callback, which builds the result from the reply.
     */
    fun getTljAmount(success: (GenericResult<TljAmount>) -> Unit){
        if (useLocalUserSystem()) {
            LocalRewardSystem.getTljAmount(success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                var amount = TljAmount()
                DataApiImplCty.getTljAmount(this, GetTljAmountCallback(amount,success))
            }
        }
    }

    /**
     * The token is passed as is, with no null or empty check. The goods list and the info object
     * are given to the callback.
     */
    fun getTljGoodsInfo(goods_type: Int, success: (GenericResult<TljGoodsInfo>) -> Unit){
        if (useLocalUserSystem()) {
            LocalRewardSystem.getTljGoodsInfo(success)
        } else {
            var goods = ArrayList<TljGoodsRow>();
            var info = TljGoodsInfo()
            DataApiImplCty.getTljGoodsInfo(DataApi.appAuthToken, goods_type,GetTljGoodsInfoCallback(goods,info,success))
        }
    }

    /**
     * Also skips the token check. Local mode ignores goodsId.
     */
    fun getTljGoodsDetails(goodsId: String, success: (GenericResult<TljGoodsDetails>) -> Unit){
        if (useLocalUserSystem()) {
            LocalRewardSystem.getTljGoodsDetails(success)
        } else {
            DataApiImplCty.getTljGoodsDetails(DataApi.appAuthToken, goodsId,GetTljGoodsDetailsCallback(success))
        }
    }


    /**
     * A default TljPrivilege goes to the callback along with success.
     */
    fun checkTljPrivilege(success: (GenericResult<TljPrivilege>) -> Unit){
        if (useLocalUserSystem()) {
            LocalRewardSystem.checkTljPrivilege(success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                val previlege =  TljPrivilege()
                DataApiImplCty.checkTljPrivilege(this,CheckTljPrivilegeCallback(previlege,success))
            }
        }
    }

    /**
     * Authorization check. Local mode answers from LocalRewardSystem.
     */
    fun checkTaobaoAuth(success: (GenericResult<TljTaobaoAuth>) -> Unit){
        if (useLocalUserSystem()) {
            LocalRewardSystem.checkTaobaoAuth(success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.checkTaobaoAuth(this,CheckTaobaoAuthCallback(success))
            }
        }
    }

    /**
     * Exchanges Tlj money for goodsId. Both modes receive the id.
     */
    fun exchangeTljMoney(goodsId: String, success: (GenericResult<TljExchange>) -> Unit){
        if (useLocalUserSystem()) {
            LocalRewardSystem.exchangeTljMoney(goodsId,success)
        } else {
            DataApi.appAuthToken?.takeIf { it.isNotEmpty() }?.run {
                DataApiImplCty.exchangeTljMoney(this,goodsId, ExchangeTljMoneyCallback(success))
            }
        }
    };

    /**
     * Remote only, with no callback, so callers get no result. The token is passed unchecked.
     */
    fun updateShortVideoStatus(id: String) {
        if (!useLocalUserSystem()) {
            DataApiImplCty.updateShortVideoStatus(DataApi.appAuthToken, id)
        }
    }

    /**
     * Remote mode answers 0 synchronously without uploading. Only local mode handles the
     * screenshot path.
     */
    fun uploadPraiseScreenshot(screenshotPath: String?, callback: (Int) -> Unit) {
        if (useLocalUserSystem()) {
            LocalRewardSystem.uploadPraiseScreenshot(screenshotPath, callback)
        } else {
            callback(0)
        }
    }

    /**
     * Only posts success. No token, user id or settings are cleared here.
     */
    fun loginOut(success: () -> Unit) {
        ExtensionsUtils.post(DataApiImpl) {
            success()
        }
    }

    /**
     * Gson target for settingsInfo. Each field is bound to the JSON key of the same spelling
     * through SerializedName.
     */
    open class UpdateType(
        @field:SerializedName("updateVersionCode")
        var updateVersionCode: Int,
        @field:SerializedName("updateForce")
        var updateForce: Boolean,
        @field:SerializedName("updateDesc")
        var updateDesc: String,
        @field:SerializedName("updateUrl")
        var updateUrl: String,
        @field:SerializedName("AdEnable")
        var AdEnable: Boolean,
        @field:SerializedName("newsEnable")
        var newsEnable: Boolean?,
        @field:SerializedName("videoEnable")
        var videoEnable: Boolean?,
        @field:SerializedName("shortVideoEnable")
        var shortVideoEnable: Boolean,
        @field:SerializedName("OPPODisableVersionCode")
        var OPPODisableVersionCode: Int,
        @field:SerializedName("AdDisableVersionCode")
        var AdDisableVersionCode: Int
    )
}
