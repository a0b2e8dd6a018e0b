/*
 * Applies a settings response to shared state. On code 200 it copies ad URLs, tab flags in
 * MainActivity.tabIndex, the update prompt and splash ad data into DataApi and AppResource. It
 * then may place AppResource.myAdUrl2 into a random ad slot and turns off the sharing assistant
 * when ads are masked. Last, it looks up the user when an auth token is held, or clears the user
 * id and unionid, and only then calls the callback.
 */
package com.zx.zhuanqian.data

import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.post
import com.zx.zhuanqian.ui.activity.MainActivity
import app.coroutine.ToastManager
import app.resource.AppResource

class DataApiImplGetAppSettings10(
    private val versionCode: Int,
    private val callback: (Boolean) -> Unit,
) : (DataApiImplCty.BaseParam<DataApiImplCty.SettingsData>?) -> Unit {
    override fun invoke(it: DataApiImplCty.BaseParam<DataApiImplCty.SettingsData>?) {
        // Stays false for a null or non-200 response, yet the slot roll, mask check and user step
        // below still run.
        var isSuccess =false
        if (it?.code == 200) {
            isSuccess=true
            // An is_open_ad of 0 masks ads. A token from the response is taken only when none is
            // held, and useFakeAuthToken marks it.
            if (it.data!!.is_open_ad == 0) {
                DataApi.appSettings!!.showControlInfo!!.MaskAd = true
                if (DataApi.appAuthToken.isNullOrEmpty() && !it.data!!.authtoken.isNullOrEmpty()) {
                    DataApi.appAuthToken = it.data!!.authtoken
                    DataApi.useFakeAuthToken = true
                }
            } else if (DataApi.appAuthToken.isNullOrEmpty().not() && DataApi.useFakeAuthToken) {
                // Ads are open again while a marked token is held, so the user is logged out with
                // a toast.
                DataApi.loginOut {
                    run {
                        ToastManager.showToast("游客状态下数据无法保存")
                    }
                }
            }
            if (!it.data?.banner_ad_img.isNullOrEmpty()) {
                AppResource.h5AdBannerUrl = it.data!!.banner_ad_img

            }
            if (!it.data?.interactiveAdUrl1.isNullOrEmpty()) {
                AppResource.h5AdUrl1 = it.data!!.interactiveAdUrl1

            }
            if (!it.data?.interactiveAdUrl2.isNullOrEmpty()) {
                AppResource.h5AdUrl2 = it.data!!.interactiveAdUrl2
            }
            if (!it.data?.interactiveAdUrl3.isNullOrEmpty()) {
                AppResource.h5AdUrl3 = it.data!!.interactiveAdUrl3
            } else {
                // Unlike the other ad URLs, slot 3 is cleared when the response has none, so an
                // older value is not kept.
                AppResource.h5AdUrl3 = ""
            }
            if (!it.data?.top_img.isNullOrEmpty()) {
                AppResource.floatImageUrl = it.data!!.top_img
            }
            if (!it.data?.novelUrl.isNullOrEmpty()) {
                AppResource.freeNovelUrl = it.data!!.novelUrl
            }
            //oppo 隐藏规则
            if (it.data?.is_oppo_disable == 1) {
                // A value of 1 hides these two tabs and also masks ads.
                MainActivity.tabIndex[MainActivity.function()] = false
                MainActivity.tabIndex[MainActivity.lottery()] = false
                DataApi.appSettings!!.showControlInfo!!.MaskAd = true
            }
            if (it.data?.is_open_article == 0) {
                MainActivity.tabIndex[MainActivity.function()] = false
            }
            if (it.data?.is_open_walk == 1) {
                // Each flag only moves its tab one way: walk and taolijin can only switch tabs on,
                // the others only off, and any other value leaves the tab as it was.
                MainActivity.tabIndex[MainActivity.welfare()] = true
            }
            // is_open_video is compared as a Long, so the literal is 0L.
            if (it.data!!.is_open_video == 0L) {
                MainActivity.tabIndex[MainActivity.recommend()] = false
            }
            if (it.data?.is_open_small_video == 0) {
                MainActivity.tabIndex[MainActivity.small_video()] = false
            }
            if (it.data?.is_shop == 0) {
                MainActivity.tabIndex[MainActivity.shop()] = false
            }
            if (it.data?.is_taolijin == 1) {
                MainActivity.tabIndex[MainActivity.coupon()] = true
            }
            // The prompt is set up once: while askUpdate is true, a later response's URL is
            // ignored. The target is the current version plus one, so 57 becomes 58, and is_force
            // of 1 makes it forced.
            if (DataApi.appSettings!!.updateInfo.askUpdate.not()) {
                if (it.data!!.is_force_url.isNullOrEmpty().not()) {
                    DataApi.appSettings!!.updateInfo.askUpdate = true
                    DataApi.appSettings!!.updateInfo.isForceUpdate = it.data!!.is_force == 1
                    DataApi.appSettings!!.updateInfo.updateApkUrl = it.data!!.is_force_url
                    DataApi.appSettings!!.updateInfo.updateVersionCode = versionCode + 1
                    DataApi.appSettings!!.updateInfo.updateDesc = "提高返奖金额，增加赚钱途经"
                }
            }
            it.data?.run {
                // Splash data is replaced only when id, image and link are all present, and its
                // title is blanked.
                if (splash_ad_id != null && splash_ad_img.isNullOrEmpty().not() && splash_ad_url.isNullOrEmpty().not()) {
                    DataApi.appSettings!!.splashAdInfo.Id = splash_ad_id!!
                    DataApi.appSettings!!.splashAdInfo.Title = ""
                    DataApi.appSettings!!.splashAdInfo.ImageUrl = splash_ad_img
                    DataApi.appSettings!!.splashAdInfo.LinkUrl = splash_ad_url
                }
            }
        }

        val myAdUrl2 = AppResource.myAdUrl2
        if (myAdUrl2.isNullOrEmpty().not() && myAdUrl2!!.startsWith("http")) {
                // Math.random() lies in [0,1). Below 0.3 picks slot 1, below 0.6 picks slot 2, and
                // the rest picks slot 3 when bannerTitle2 is set, otherwise slot 2. For example,
                // 0.75 with no bannerTitle2 lands in slot 2.
                val slotRoll = Math.random()
                if (slotRoll < 0.3) {
                    AppResource.h5AdUrl1 = myAdUrl2
                } else if (slotRoll < 0.6) {
                    AppResource.h5AdUrl2 = myAdUrl2
                } else {
                    if (AppResource.bannerTitle2.isNullOrEmpty().not()) {
                        AppResource.h5AdUrl3 = myAdUrl2
                    } else {
                        AppResource.h5AdUrl2 = myAdUrl2
                    }
                }
        }
        //屏蔽后强制关闭分享助手
        if (DataApi.appSettings!!.showControlInfo!!.MaskAd) {
            DataApi.appSettings!!.appConfigInfo!!.IsUseSharingAssistant = false
        }

        if (DataApi.appAuthToken.isNullOrEmpty().not()) {
            // The callback runs inside this lookup's response. Before it, userBaseInfo is set on
            // success, or code 600 clears the token, userId and unionid; any other code leaves
            // them as they are.
            DataApiImplCty.getUserBaseInfoByAuthToken(DataApi.appAuthToken!!) { byAuthTokenRsp ->
                if (byAuthTokenRsp?.code == 200 && byAuthTokenRsp.data != null) {
                    DataApi.userBaseInfo =
                        DataApiImpl.genCtyUserBaseInfoRsp(byAuthTokenRsp.data!!)
                } else if (byAuthTokenRsp?.code == 600) {
                    ToastManager.showToast("登录授权已过期")
                    DataApi.appAuthToken = ""
                    DataApi.userId = 0L
                    DataApiImplCty.unionid = ""
                }
                callback(isSuccess)
            }
        } else {
            DataApi.userId = 0L
            DataApiImplCty.unionid = ""
            // Without a token the callback is handed to ExtensionsUtils.post with DataApiImpl
            // rather than called inline.
            ExtensionsUtils.post(DataApiImpl) { callback(isSuccess) }
        }
    }
}
