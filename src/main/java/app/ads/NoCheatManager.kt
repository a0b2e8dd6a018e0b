/*
 * Guards reward and ad features against fraud. checkRisk and checkRiskLevel probe the device
 * through ProbeApi, EmulatorDetector and MixUtils. On failure they report an event, disable ads
 * and may clear the login through reportBlocked. recordAdClick keeps a per-platform click score,
 * fed by local broadcasts that initAdClickInfos registers, and blocks an ad type when clicks come
 * too fast; initAdClickInfos must run first. computeRandomDelay derives a random offset from
 * charging history and account balances, kept in this object's fields across calls for the life of
 * the process.
 */
package app.ads

import android.content.Context
import app.ad.facade.AdFacade
import app.common.prompt.ProbeApi
import app.download.EmulatorDetector
import app.download.MixUtils
import app.download.ToastUtils
import app.keepalive.KeepAliveManager
import com.umeng.analytics.MobclickAgent
import com.zx.common.aspect.annotations.MobclickEvent
import com.zx.common.business.ad.common.AdType
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.zhuanqian.data.DataApi
import com.zx.zhuanqian.ui.activity.MainActivity

/**
 * 防作弊管理：
 * 1. Root / 模拟器 / SIM卡检测
 * 2. 风险等级检测
 * 3. 广告点击频率统计（点击过快时停用对应广告）
 * 4. 根据充电状态与账户余额计算随机数值
 */
object NoCheatManager {

    /** 广告点击记录（按广告源分别计数） */
    data class AdClickInfo(
        val index: AdPlatform,
        var lastClickTime: Long,
        var clickTimes: Int,
        val name: String
    )

    /**
     * Ordinals index adClickInfos, so this enum order must match the array built in
     * initAdClickInfos.
     */
    enum class AdPlatform { INDEX_GDT, INDEX_CSJ, INDEX_SOUGOU, INDEX_BAIDU }

    /**
     * Null until initAdClickInfos runs; recordAdClick ignores clicks while it is null or empty.
     */
    private var adClickInfos: Array<AdClickInfo>? = null
    private var deductCount = 0
    private var chargingStartTime = 0L
    private var chargingCount = 0
    /**
     * Both flags start true and are cleared once their event is sent, so each charging event is
     * reported at most once per process; unplugging does not reset them.
     */
    private var riskChargingReported = true
    private var longChargingReported = true
    /**
     * Tens digit of the last queryVersion result, returned by getRiskLevel.
     */
    private var riskLevel = 0

    @MobclickEvent("disable_ad")
    private fun disableAd() {
        AdManager.disableAds()
    }

    /**
     * 记录一次广告点击，防作弊频率过快时禁用广告
     */
    fun recordAdClick(platform: AdPlatform) {
        if (adClickInfos.isNullOrEmpty()) return
        val index = platform.ordinal
        val info = adClickInfos!![index]
        val now = System.currentTimeMillis()
        // On the first click lastClickTime is 0, so the interval is huge: the score drops by 2,
        // clamps to 0 and ends at 1.
        val interval = now - info.lastClickTime
        // 间隔过短加重计数，间隔较长则减少计数
        when {
            // Intervals from 40 to 120 seconds add only the increment below. Clicks under 5 s
            // apart add 4 in total, so from 1 the score runs 5, 9 … 29 and passes 26 on the eighth
            // rapid click.
            interval < 5000  -> info.clickTimes += 3
            interval < 20000 -> info.clickTimes += 2
            interval < 40000 -> info.clickTimes += 1
            interval > 180000 -> info.clickTimes -= 2
            interval > 120000 -> info.clickTimes -= 1
        }
        if (info.clickTimes <= 0) info.clickTimes = 0
        info.clickTimes++

        if (info.clickTimes > 26) {
            // Only INDEX_GDT and INDEX_CSJ map to an ad type to block; the other platforms only
            // send the event.
            MobclickAgent.onEvent(ActivityStackManager.getApplicationContext(), "disable_one_ad", info.index.toString())
            when (platform) {
                AdPlatform.INDEX_GDT -> AdFacade.blockAdTypes(AdType.TYPE_TENCENT_MODEL)
                AdPlatform.INDEX_CSJ -> AdFacade.blockAdTypes(AdType.TYPE_CSJ_SELF_RENDER)
                else -> {}
            }
        } else {
            // Once the score is over the threshold, lastClickTime stops advancing, so later
            // intervals are measured from the last accepted click.
            info.lastClickTime = now
        }
    }

    /**
     * Root / 模拟器检测
     * @return true 表示通过检测，false 表示未通过
     */
    fun checkRisk(context: Context, checkRoot: Boolean, checkReserved: Boolean, checkEmulator: Boolean): Boolean {
        // Root检测
        if (checkRoot && ProbeApi.instance.isReady()) {
            reportBlocked(context, true, "is_root", "Root过的手机不参与返奖活动")
            return false
        }
        // 基础模拟器检测
        if (checkEmulator) {
            // Checks run in order and the first failure returns false. Root, emulator and
            // queryAdStatus failures use clearAccount true, which also clears the login.
            if (EmulatorDetector.isEmulator(context, false)) {
                reportBlocked(context, true, "is_emulator", "模拟器不参与返奖活动")
                return false
            }
            // The status score decides the case: above 4 blocks, and above 2 up to 4 blocks with a
            // different message. At 2 or less the check passes, but ads are disabled and the score
            // reported when no device ID is available.
            val simRisk = ProbeApi.instance.queryAdStatus(context)
            if (simRisk > 4) {
                reportBlocked(context, true, "is_emulator", "模拟器不参与返奖活动")
                return false
            } else if (checkEmulator && simRisk > 2) {
                reportBlocked(context, true, "is_emulator", "模拟器不允许提现")
                return false
            } else if (simRisk <= 2) {
                val deviceId = MixUtils.instance.getDeviceId(ActivityStackManager.getApplicationContext())
                if (deviceId.isNullOrEmpty()) {
                    disableAd()
                    MobclickAgent.onEvent(context, "risk_score", simRisk.toString())
                }
            } else {
                disableAd()
                MobclickAgent.onEvent(context, "risk_score", simRisk.toString())
            }
        }
        // 无SIM卡检测
        if (checkEmulator && (!MixUtils.instance.isMarketAppsAvailable() || !EmulatorDetector.hasRealSim(context))) {
            reportBlocked(context, false, "no_simcard", "检测到您的手机没有插入SIM卡，提现失败")
            return false
        }
        return true
    }

    /**
     * 风险等级检测（高风险禁用广告）
     */
    fun checkRiskLevel(context: Context): Boolean {
        // 高风险地区禁用广告
        val pkg = KeepAliveManager.instance.name
        // When the KeepAliveManager name contains all three substrings, the home and personal tab
        // states are switched off and ads disabled; the method then continues.
        if (!pkg.isNullOrEmpty() && pkg.contains("东莞") &&
            pkg.contains("长安") && pkg.contains("海滨")) {
            MainActivity.tabIndex.tabStates()[MainActivity.tabIndex.homeTabIndex()] = false
            MainActivity.tabIndex.tabStates()[MainActivity.tabIndex.personalTabIndex()] = false
            disableAd()
        }

        val deviceId = MixUtils.instance.getDeviceId(ActivityStackManager.getApplicationContext())
        val trustTag = if (DataApi.isAskLogin()) ProbeApi.instance.getCtyTag() else ProbeApi.instance.defaultTag
        val ver = ProbeApi.instance.queryVersion(context, trustTag)
        // Integer division keeps the tens digit. For example, ver 37 gives level 3, which reports,
        // disables ads and returns false. Levels 0, 1, 2 and 5 or more return true, and 1 and 2
        // are only reported.
        riskLevel = ver / 10

        when (ver / 10) {
            1 -> {
                MobclickAgent.onEvent(context, "risk_level1", ver.toString())
                MobclickAgent.reportError(context, ver.toString() + " " + pkg + " " + deviceId)
            }
            2 -> {
                MobclickAgent.onEvent(context, "risk_level2", ver.toString())
                MobclickAgent.reportError(context, ver.toString() + " " + pkg + " " + deviceId)
            }
            3 -> {
                MobclickAgent.onEvent(context, "risk_level3", ver.toString())
                MobclickAgent.reportError(context, ver.toString() + " " + pkg + " " + deviceId)
                disableAd()
                return false
            }
            4 -> {
                MobclickAgent.onEvent(context, "risk_level4", ver.toString())
                MobclickAgent.reportError(context, ver.toString() + " " + pkg + " " + deviceId)
                disableAd()
                return false
            }
        }

        // Reports only; this check never changes the return value.
        val appName = KeepAliveManager.instance.name
        if (appName != null && appName.contains("示例路")) {
            MobclickAgent.reportError(context, "Dangerous " + appName + " " + ProbeApi.instance.getChannel(context))
        }

        return true
    }

    /**
     * 根据充电时长、充电次数与账户余额计算一个随机偏移值
     */
    fun computeRandomDelay(): Int {
        var delaySeconds = 0
        val charging = MixUtils.instance.isPowerConnected()
        val userInfo = DataApi.userAccountInfo

        if (charging) {
            // chargingCount counts calls made while charging, not minutes. The first charging call
            // only records the start time and adds no charging offset.
            chargingCount++
            if (chargingStartTime > 0) {
                // (n * Math.random()).toInt() yields 0 to n-1, so this adds 0–4.
                delaySeconds = (5 * Math.random()).toInt()
                val elapsed = System.currentTimeMillis() - chargingStartTime
                val chargingMinutes = elapsed / 1000 / 60

                // The thresholds stack. After 35 minutes and 100 calls the offset is 0–4 plus 0–4
                // plus 10–19; with ToCardAmount 3.0, another 3 plus 0–2 is added.
                if (chargingMinutes > 10 && chargingCount > 30) {
                    delaySeconds += (5 * Math.random()).toInt()
                }
                if (chargingMinutes > 30 && chargingCount > 90) {
                    delaySeconds += 10 + (10 * Math.random()).toInt()
                    if (userInfo != null && userInfo.ToCardAmount > 1) {
                        delaySeconds += (userInfo.ToCardAmount.toInt()) + (userInfo.ToCardAmount * Math.random()).toInt()
                        if (riskChargingReported) {
                            MobclickAgent.onEvent(ActivityStackManager.getApplicationContext(), "risk_charging", MixUtils.instance.getPluggedType().toString())
                            riskChargingReported = false
                        }
                    }
                }
                if (chargingMinutes > 60 && chargingCount > 180) {
                    delaySeconds += 30 + (30 * Math.random()).toInt()
                    if (longChargingReported) {
                        MobclickAgent.onEvent(ActivityStackManager.getApplicationContext(), "long_charging", MixUtils.instance.getPluggedType().toString())
                        longChargingReported = false
                    }
                }
            } else {
                chargingStartTime = System.currentTimeMillis()
            }
        } else {
            // Unplugging resets the count and start time, so the next charging call begins a new
            // session.
            chargingCount = 0
            chargingStartTime = 0L
        }

        // 按账户余额调整
        val balanceThreshold = if (DataApi.isAskLogin()) 0 else 22000
        val cashThreshold = if (DataApi.isAskLogin()) 0.0 else 2.2
        if (userInfo != null) {
            if (userInfo.ToCardAmount > 1 && !DataApi.isAskLogin()) {
                delaySeconds += (2 * userInfo.ToCardAmount * Math.random()).toInt()
            } else {
                // At most 50 deductions per process, and only while not charging; each one
                // subtracts 0–19 and returns at once, so the result can be negative. Example: with
                // isAskLogin false, 1000 coins and a balance of 0.05 meet this condition.
                if (deductCount < 50 && !charging &&
                    userInfo.UserGoldCoinBalance < balanceThreshold && userInfo.UserBalance < 0.1) {
                    delaySeconds -= (20 * Math.random()).toInt()
                    deductCount++
                    return delaySeconds
                }
                // Second case: fewer than 2000 coins and a balance under cashThreshold, e.g. 1500
                // coins and 1.5 cash.
                if (deductCount < 50 && !charging &&
                    userInfo.UserGoldCoinBalance < 2000 && userInfo.UserBalance < cashThreshold) {
                    delaySeconds -= (20 * Math.random()).toInt()
                    deductCount++
                    return delaySeconds
                }
                // Reached when no deduction applies; adds 0–2.
                delaySeconds += (3 * Math.random()).toInt()
            }
        }
        return delaySeconds
    }

    /**
     * 根据风险次数计算权重（次数平方的两倍）
     */
    fun computeRiskMultiplier(): Int {
        var count = ProbeApi.instance.queryAdStatus(ActivityStackManager.getApplicationContext())
        // Example: a status of 4 becomes 3 and yields 18, while 0 or 1 yields 0.
        if (count > 0) count--
        if (count > 0) {
            MobclickAgent.onEvent(ActivityStackManager.getApplicationContext(), "risk_times", count.toString())
        }
        return count * count * 2
    }

    fun getRiskLevel(): Int = riskLevel

    /**
     * 统一上报拦截事件
     */
    fun reportBlocked(context: Context, clearAccount: Boolean, eventName: String, message: String?) {
        // With clearAccount set, ads are disabled and login data is cleared before the event and
        // toast; the event value is the device model.
        if (clearAccount) {
            disableAd()
            DataApi.clearByLogout()
        }
        MobclickAgent.onEvent(context, eventName, android.os.Build.MODEL)
        ToastUtils.showToast(message)
    }

    /** 初始化广告点击统计，首次调用时注册点击广播 */
    fun initAdClickInfos() {
        // Broadcast receivers are registered only on the first call; later calls just reset every
        // counter to zero.
        if (adClickInfos == null) {
            ExtensionsUtils.registerLocalBroadcast("on_tencent_model_ad_clicked") {
                recordAdClick(AdPlatform.INDEX_GDT)
            }
            ExtensionsUtils.registerLocalBroadcast("on_csj_model_ad_clicked") {
                recordAdClick(AdPlatform.INDEX_CSJ)
            }
        }
        adClickInfos = arrayOf(
            AdClickInfo(AdPlatform.INDEX_GDT, 0L, 0, "广点通"),
            AdClickInfo(AdPlatform.INDEX_CSJ, 0L, 0, "穿山甲"),
            AdClickInfo(AdPlatform.INDEX_SOUGOU, 0L, 0, "搜狗"),
            AdClickInfo(AdPlatform.INDEX_BAIDU, 0L, 0, "百度"),
        )
    }
}
