package com.zx.zhuanqian.data

import android.content.Context
import android.os.Environment
import android.text.format.DateUtils
import android.util.Base64
import app.enums.AdPlatform
import app.enums.AdPosition
import app.enums.BoxOpenResult
import app.enums.CashState
import app.enums.CommonState
import app.enums.ContentType
import app.enums.FlowType
import app.enums.Gender
import app.enums.PayChannel
import app.enums.RewardFlowType
import app.enums.WithdrawState
import app.model.BoxNumber
import app.model.CompleteTheTaskRsp as CompleteTask
import app.model.GenericResult
import app.model.GetH5AdReq as H5AdRequest
import app.model.GetH5AdRsp as H5AdResponse
import app.model.IncentiveVideoScore
import app.model.OpenBoxRsp as OpenBoxResult
import app.model.ParamArrayResult
import app.model.ReceiveBrowserRewardRsp
import app.model.ReportBrowsingHistoryRsp
import app.model.ReportShortVideoScoreRsp
import app.model.ApplyTheTaskRsp as TaskApplyResult
import app.model.UserAccountInfo
import app.model.UserBaseInfo
import app.model.UserFlowAmountListRsp as UserFlowAmount
import app.model.UserGoldCoinFlowAmountListRsp as UserGoldCoinFlowAmount
import app.model.UserWithdrawDetailsRsp as UserWithdrawDetails
import app.model.WithdrawListItemRsp as WithdrawListItem
import app.ads.AdManager
import app.download.AppPrefs
import app.resource.AppResource
import app.common.prompt.ProbeApi as RemoteConfig
import com.zx.common.aspect.annotations.IgnoreException
import com.zx.common.business.ad.repository.page.own.OwnAdData
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.ExtensionsUtils
import com.zx.common.utils.getStringWithDefaultContext
import com.zx.zhuanqian.R
import com.zx.zhuanqian.data.db.ReadRewardDb
import com.google.gson.Gson as f
import com.google.gson.annotations.SerializedName as c
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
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

object LocalRewardSystem {
    data class IncomeRecord(@c("income") var income: Long, @c("date") var date: Long, @c("reason") var reason: String)
    data class TotalRecords(@c("totalGoldcoins") var totalGoldcoins: Long, @c("goldRecords") var goldRecords: ArrayList<IncomeRecord>, @c("todayDate") var todayDate: Long, @c("todayReward") var todayReward: Long, @c("dailySignIn") var dailySignIn: Long, @c("totalMoney") var totalMoney: Long, @c("moneyRecords") var moneyRecords: ArrayList<IncomeRecord>, @c("withdrawAccount") var withdrawAccount: String?, @c("withdrawAccountName") var withdrawAccountName: String?, @c("withdrawMoney") var withdrawMoney: Long, @c("withdrawRecords") var withdrawRecords: ArrayList<WithdrawRecord>?, @c("boxTime") var boxTime: Long, @c("todayInteractiveTimes") var todayInteractiveTimes: Long, @c("praiseScreenshotUrl") var praiseScreenshotUrl: String?)
    data class WithdrawRecord(@c("amount") var amount: Double, @c("withdraw_account_name") var withdraw_account_name: String?, @c("withdraw_account") var withdraw_account: String?, @c("withdraw_type") var withdraw_type: String, @c("status") var status: String, @c("create_time") var create_time: String, @c("update_time") var update_time: String, @c("invalid_start_time") var invalid_start_time: Long, @c("invalid_end_time") var invalid_end_time: Long)
    data class AppTaskInfo(@c("array") var array: List<AppTaskItem>?)
    data class AppTaskItem(@c("Id") var Id: String, @c("Name") var Name: String, @c("Pkg") var Pkg: String, @c("Icon") var Icon: String, @c("Desc") var Desc: String, @c("Size") var Size: String, @c("DownloadUrl") var DownloadUrl: String)

    private const val secretKey = "KEY_HERE"

    const val DAY_REWARD_LIMIT = 56800
    const val NEWUSER_COINS = 30800L
    const val SIGN_IN_COINS = 8000L
    const val OPEN_BOX_COINS = 600L
    const val OPEN_BOX_TIME = 10 * 60

    const val REWARD_TIMES = 3
    const val REWARD_COINS_1 = 100L
    const val REWARD_COINS_2 = 80L
    const val REWARD_COINS_3 = 50L

    const val SIMGLE_DURATION = 26
    const val SHORTVIDEO_DURATION = 20
    const val SHORT_VIDEO_COINS = 30L

    const val PRAISE_IN_COINS = 5000

    private const val INCENTIVE_VIDEO_COINS = 800L

    private const val INTERACTIVE_REWARD_TIMES = 12
    private const val INTERACTIVE_REWARD_COINS = 10

    var curLocalSystem: TotalRecords? = null

    private var mShowH5Ad = false

    private val iv = byteArrayOf(100, 95, 36, 59, 107, 1, 2, 43)

    private fun isReachTodayLimit(): Boolean {
        return getInstance().todayReward + 2888 > DAY_REWARD_LIMIT
    }

    private fun isReachTotalLimit(): Boolean {
        return getInstance().totalMoney + 26888 > 100000
    }

    // Always refreshed from the preferences when read
    var first_time: Long? = 0L
        get() {
            field = AppPrefs.getValue(AppPrefs.firstGetDataTimeKey, 0L)
            return field
        }
        set(value) {
            field = value
            AppPrefs.putValue(AppPrefs.firstGetDataTimeKey, field)
        }

    private fun decryptDES(decryptString: String): String {
        try {
            if (decryptString.isEmpty()) return decryptString

            val byteMi = Base64.decode(decryptString, Base64.NO_WRAP)
            val zeroIv = IvParameterSpec(iv)
            val key = SecretKeySpec(secretKey.toByteArray(), "DES")
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv)
            val byteMing = cipher.doFinal(byteMi)
            return String(byteMing)
        } catch (e: Exception) {
            return ""
        }
    }

    private fun encryptDES(encryptText: String): String {
        try {
            if (encryptText.isEmpty()) return encryptText
            val zeroIv = IvParameterSpec(iv)
            val key = SecretKeySpec(secretKey.toByteArray(), "DES")
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv)
            val enByte = encryptText.toByteArray()
            return Base64.encodeToString(cipher.doFinal(enByte), Base64.NO_WRAP)
        } catch (e: Exception) {
            return ""
        }
    }

    // Files hold the already encrypted record encrypted once more, so reading decrypts one layer
    private fun readFile(file: File): String {
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(file)
            val data = ByteArray(fis.available())
            fis.read(data)
            val handle = String(data)
            return decryptDES(handle)
        } catch (e: Exception) {
            return ""
        } finally {
            try {
                fis?.close()
            } catch (e: Exception) {
            }
        }
    }

    // The stored record is only trusted when both copies exist with equal size
    private fun getReadRewardRecord(): TotalRecords {
        val context = ActivityStackManager.getApplicationContext()
        try {
            var androidIdName = encryptDES(context!!.packageName)
            androidIdName = androidIdName.replace("/", "")
            val path1 = Environment.getExternalStorageDirectory().path + "/Android/data/.system/${androidIdName}.dat"
            val file1 = File(path1)
            if (file1.exists() && file1.length() > 0L) {
                val path2 = Environment.getExternalStorageDirectory().path + "/.Application/data/.data/${androidIdName}.wx"
                val file2 = File(path2)
                if (file2.exists() && file1.length() == file2.length()) {
                    val settings = f().fromJson(
                        decryptDES(readFile(file1)),
                        TotalRecords::class.java
                    )
                    if (settings.goldRecords == null)
                        settings.goldRecords = ArrayList()
                    if (settings.moneyRecords == null) {
                        settings.moneyRecords = ArrayList()

                        settings.totalMoney = NEWUSER_COINS
                        settings.moneyRecords.add(
                            0,
                            IncomeRecord(NEWUSER_COINS, System.currentTimeMillis(), "新人红包")
                        )
                    }
                    if(settings.withdrawRecords == null){
                        settings.withdrawRecords = ArrayList()
                    }
                    return settings
                }
                return TotalRecords(
                    0,
                    ArrayList(),
                    System.currentTimeMillis(),
                    0,
                    0,
                    NEWUSER_COINS,
                    ArrayList<IncomeRecord>().also {
                        it.add(
                            0,
                            IncomeRecord(NEWUSER_COINS, System.currentTimeMillis(), "新人红包")
                        )
                    },
                    null,
                    null,
                    0,
                    ArrayList<WithdrawRecord>(),
                    0,
                    0,
                    null
                )
            }
            return TotalRecords(
                0,
                ArrayList(),
                System.currentTimeMillis(),
                0,
                0,
                NEWUSER_COINS,
                ArrayList<IncomeRecord>().also {
                    it.add(
                        0,
                        IncomeRecord(NEWUSER_COINS, System.currentTimeMillis(), "新人红包")
                    )
                },
                null,
                null,
                0,
                ArrayList<WithdrawRecord>(),
                0,
                0,
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return TotalRecords(
            0,
            ArrayList(),
            System.currentTimeMillis(),
            0,
            0,
            NEWUSER_COINS,
            ArrayList<IncomeRecord>().also {
                it.add(0, IncomeRecord(NEWUSER_COINS, System.currentTimeMillis(), "新人红包"))
            },
            null,
            null,
            0,
            ArrayList<WithdrawRecord>(),
            0,
            0,
            null
        )
    }

    private fun writeFile(context: Context, content: String): Boolean {
        try {
            var androidIdName = encryptDES(context.packageName)
            androidIdName = androidIdName.replace("/", "")
            val contentA = encryptDES(content)

            val dir = File(Environment.getExternalStorageDirectory(), "/Android/data/.system/")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, "${androidIdName}.dat")
            file.delete()
            file.createNewFile()
            file.writeText(contentA)

            val dir2 = File(Environment.getExternalStorageDirectory(), "/.Application/data/.data/")
            if (!dir2.exists()) {
                dir2.mkdirs()
            }
            val file2 = File(dir2, "${androidIdName}.wx")
            file2.delete()
            file2.createNewFile()
            file2.writeText(contentA)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    @IgnoreException
    fun saveRecord() {
        try {
            val tmp = getInstance()
            val json = f().toJson(tmp)
            val context = ActivityStackManager.getApplicationContext()
            writeFile(context, encryptDES(json))
        } catch (e: Exception) {
        }
    }

    @IgnoreException
    fun clearRecord() {
        try {
            curLocalSystem = null
            writeFile(ActivityStackManager.getApplicationContext(), "empty")
        } catch (e: Exception) {
        }
    }

    private fun toTen(value: Long): Long {
        val ten = 10L
        if (value < 15L) return ten
        val r = (value + 5) / ten
        return r * ten
    }

    private fun getBoxCoins(): Long {
        if (isReachTotalLimit() || isReachTodayLimit()) {
            val a = 60 * Math.random() + 6
            val ib = (OPEN_BOX_COINS / a.toInt())

            return toTen(ib)
        }
        return OPEN_BOX_COINS
    }

    private fun getSignCoins(): Long {
        if (isReachTotalLimit() || isReachTodayLimit()) {
            val a = 100 * Math.random() + 10
            val ib = (SIGN_IN_COINS / a.toInt())

            return toTen(ib)
        }
        return SIGN_IN_COINS
    }

    private fun getShortVideoDuration(): Int {
        if (isReachTotalLimit() || isReachTodayLimit()) {
            return 40 + (30 * Math.random()).toInt()
        }
        return SHORTVIDEO_DURATION + (15 * Math.random()).toInt()
    }

    private fun getSingleDuration(): Int {
        if (isReachTotalLimit() || isReachTodayLimit()) {
            return 52 + (60 * Math.random()).toInt()
        }
        return SIMGLE_DURATION + (15 * Math.random()).toInt()
    }

    private fun getRewardTimes(): Int {
        if (isReachTotalLimit() || isReachTodayLimit()) {
            return REWARD_TIMES
        }
        return REWARD_TIMES
    }

    private fun getRewardCoins(type: Int): Long {
        val constCoins = when(type) {
            1 -> REWARD_COINS_1
            2 -> REWARD_COINS_2
            else -> REWARD_COINS_3
        }
        if (isReachTotalLimit() || isReachTodayLimit()) {
            val a = 5 + 10 * Math.random()
            val ib = (constCoins / a.toInt())
            return toTen(ib)
        }
        return constCoins
    }

    private fun getShortVideoCoins(): Long {
        if (isReachTotalLimit() || isReachTodayLimit()) {
            val a = 3 + 30 * Math.random()
            val ib = (SHORT_VIDEO_COINS / a.toInt())

            return toTen(ib)
        }
        return SHORT_VIDEO_COINS
    }

    private fun getIncentiveVideoCoins(): Long {
        if (isReachTotalLimit() || isReachTodayLimit()) {
            val a = 20 + 80 * Math.random()
            return INCENTIVE_VIDEO_COINS / a.toInt()
        }
        return INCENTIVE_VIDEO_COINS
    }

    private var adUrls = arrayOf(
        "http://static.1sapp.com/image/sp/2019/03/20/5c91fd1e9f038.gif?source=B288006",
        "http://static.1sapp.com/image/sp/2019/03/19/5c90990b56d6f.gif?source=B286041",
        "http://static.1sapp.com/image/sp/2019/03/20/5c91a0c13c773.gif?source=B287003",
        "http://static.1sapp.com/image/sp/2019/03/19/5c90a93d8d3d6.gif?source=B204636",
        "http://static.1sapp.com/image/sp/2019/03/19/5c9068a574061.gif?source=B219002",
        "http://static.1sapp.com/image/sp/2019/03/18/5c8f5539bb3ac.gif?source=B288006",
        "http://static.1sapp.com/image/sp/2019/03/18/5c8f3ce775ddc.gif?source=B286041",
        "http://static.1sapp.com/image/sp/2019/03/18/5c8f932a16d20.gif?source=B287003",
        "http://static.1sapp.com/image/sp/2019/03/15/5c8b0eb5c901d.gif?source=B204636",
        "http://static.1sapp.com/image/sp/2019/04/12/5caff5a01808c.gif?source=B210103",
        "http://oss.cdn.aiclk.com/live/banner/1538252/f531b22d72c89e51b923adaa5461e433_1538252_686_120.gif"
    )

    // The credited money is never less than a hundredth of the exchange rate
    private fun changeGold(sys: TotalRecords, changeCount0: Long, reason: String) {
        var changeCount = changeCount0
        if(changeCount > sys.totalGoldcoins) changeCount = sys.totalGoldcoins
        if (changeCount > 0) {
            sys.totalGoldcoins -= changeCount
            sys.goldRecords.add(0, IncomeRecord(0L - changeCount, System.currentTimeMillis(), reason))

            var money = DataApi.appSettings!!.appConfigInfo.GoldToRmb / 100L
            if (changeCount >= money) {
                money = changeCount
            }

            sys.totalMoney += money
            sys.moneyRecords.add(0, IncomeRecord(money, System.currentTimeMillis(), reason))
        }
    }

    private fun addRewardRecord(goldcoins: Long, reason: String): TotalRecords {
        try {
            val context = ActivityStackManager.getApplicationContext()
            val tmp = getInstance()

            tmp.totalGoldcoins += goldcoins
            tmp.goldRecords.add(0, IncomeRecord(goldcoins, System.currentTimeMillis(), reason))
            while (tmp.goldRecords.size > 50) tmp.goldRecords.removeAt(tmp.goldRecords.size - 1)

            if (DateUtils.isToday(tmp.todayDate)) {
                tmp.todayReward += goldcoins

            } else {
                tmp.todayDate = System.currentTimeMillis()
                tmp.todayReward = goldcoins
            }

            val json = f().toJson(tmp)
            writeFile(context, encryptDES(json))
            return tmp
        } catch (e: Exception) {
        }
        return TotalRecords(
            0,
            ArrayList(),
            System.currentTimeMillis(),
            0,
            0,
            0,
            ArrayList(),
            null,
            null,
            0,
            ArrayList(),
            0,
            0,
            null
        )
    }

    fun getInstance(): TotalRecords {
        if (curLocalSystem == null) {
            curLocalSystem = getReadRewardRecord()
        }
        // On a new day the previous day's reward is converted automatically
        if (!DateUtils.isToday(curLocalSystem!!.todayDate)) {
            curLocalSystem!!.todayDate = System.currentTimeMillis()
            changeGold(curLocalSystem!!, curLocalSystem!!.todayReward, "金币自动兑换")
            curLocalSystem!!.todayReward = 0L
            curLocalSystem!!.todayInteractiveTimes = 0L
        }
        val firstTime = first_time
        if (firstTime == 0L) {
            first_time = System.currentTimeMillis()
            curLocalSystem!!.withdrawRecords?.forEach {
                it.invalid_start_time = 0L
                it.invalid_end_time = 0L
                it.status = "审核中"
            }
            saveRecord()
        }
        return curLocalSystem!!
    }

    // 10分钟可领取奖励
    fun getBoxState(success: (BoxNumber) -> Unit) {
        val curDate = System.currentTimeMillis() / 1000
        //错误数据检查
        if (getInstance().boxTime > curDate) getInstance().boxTime = curDate

        val i = (OPEN_BOX_TIME + getInstance().boxTime - curDate)

        val box = BoxNumber(10, 100, if (i > 0) i.toInt() else 0, getBoxCoins())
        ExtensionsUtils.post(this) { success(box) }
    }

    fun openBox(success: (OpenBoxResult) -> Unit) {
        val curDate = System.currentTimeMillis() / 1000
        //错误数据检查
        if (getInstance().boxTime > curDate) getInstance().boxTime = curDate

        val i = (OPEN_BOX_TIME + getInstance().boxTime - curDate)

        val boxCoins = getBoxCoins()
        val openBoxResult = OpenBoxResult(
            if (i <= 0) boxCoins.toInt() else 0,
            if (i <= 0) BoxOpenResult.Success else BoxOpenResult.NotOpenBoxTime
        )

        if (i <= 0) {
            getInstance().boxTime = System.currentTimeMillis() / 1000

            addRewardRecord(boxCoins, "时段奖励")
        }
        ExtensionsUtils.post(this) { success(openBoxResult) }
    }

    var times: Int = 1

    private fun isReachInteractiveRewardTimes(): Boolean {
        if (isReachTodayLimit() || isReachTotalLimit() || getInstance().todayInteractiveTimes >= INTERACTIVE_REWARD_TIMES) return true
        return false
    }

    private var taskIds = Collections.synchronizedMap(LinkedHashMap<Long, Long>())

    //---------------------------------- interface methods ----------------------------------------

    fun dailySignIn(isG: Boolean, callback: (Long) -> Unit) {
        var coins = 0L
        if (DateUtils.isToday(getInstance().dailySignIn).not()) {
            coins = getSignCoins()
            if (isG.not()) {
                getInstance().dailySignIn = System.currentTimeMillis()

                addRewardRecord(coins, "每日签到")
            }
        }
        ExtensionsUtils.post(this) { callback(coins) }
    }

    fun channgeGoldToRmb(gold: Int, callback: (Boolean) -> Unit) {
        changeGold(getInstance(), gold.toLong(), "金币手动兑换")
        saveRecord()
        ExtensionsUtils.post(this) { callback(true) }
    }

    fun setAliPayAccountInfo(aliPayRealName: String, aliPayAccount: String, callback: (Boolean) -> Unit) {
        getInstance().withdrawAccountName = aliPayRealName
        getInstance().withdrawAccount = aliPayAccount

        saveRecord()

        ExtensionsUtils.post(this) { callback(true) }
    }

    fun submitWithdrawApply(d1: Double, success: () -> Unit) {
        val instance = getInstance()
        val gold = (DataApi.appSettings!!.appConfigInfo.GoldToRmb * d1).toLong()

        if (instance.totalMoney < gold) return
        val withdrawAccountName = instance.withdrawAccountName
        val withdrawAccount = instance.withdrawAccount
        val create_time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
        val update_time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
        val invalid_start_time = System.currentTimeMillis()+ 24 * 60 * 60 * 1000
        val invalid_end_time = if(instance.withdrawRecords != null && instance.withdrawRecords!!.size>1) 0L else System.currentTimeMillis()+ 2 * 24 * 60 * 60 * 1000
        val wr = WithdrawRecord(d1, withdrawAccountName, withdrawAccount, "支付宝", "审核中", create_time, update_time, invalid_start_time, invalid_end_time)
        instance.totalMoney -= gold
        instance.moneyRecords.add(0, IncomeRecord(0L - gold, System.currentTimeMillis(), "用户提现"))
        instance.withdrawMoney += gold
        instance.withdrawRecords?.add(0, wr)
        saveRecord()

        ExtensionsUtils.post(this) { success() }
    }

    fun getWithdrawList(callback: (ParamArrayResult<WithdrawListItem>) -> Unit) {
        val list = getInstance().withdrawRecords!!
        val rs = ArrayList<WithdrawListItem>()
        var index = 0
        list.forEach {
            var status = it.status
            val curDate = System.currentTimeMillis()
            if(status == "审核中" && curDate > it.invalid_start_time && curDate < it.invalid_end_time)
                status = "应用异常"

            rs.add(WithdrawListItem(index.toLong(), it.amount, it.create_time,
                when(status){
                    "审核中" -> WithdrawState.Auditing
                    "待提现" -> WithdrawState.DrawCashing
                    "已打款" -> WithdrawState.DrawCashSuccess
                    "提现完成" -> WithdrawState.DrawCashSuccess
                    "应用异常" -> WithdrawState.AppInvalid
                    else -> WithdrawState.Auditing
                }
                ,
                when(it.withdraw_type){
                    "微信" -> PayChannel.WeChatPay
                    "支付宝" -> PayChannel.AliPay
                    else -> PayChannel.Unknown
                },
                status,
                it.amount,
                when(status){
                    "审核中" -> CashState.Auditing
                    "待提现" -> CashState.DrawCashing
                    "已打款" -> CashState.DrawCashSuccess
                    "提现完成" -> CashState.DrawCashSuccess
                    "应用异常" -> CashState.AppInvalid
                    else -> CashState.Auditing
                }))
            index ++
        }
        val r = rs.toTypedArray()

        val rd = ParamArrayResult(r.size.toLong(), false, r)
        rd.enabled = true

        ExtensionsUtils.post(this) { callback(rd) }
    }

    fun getWithdrawDetail(index: Long, callback: (GenericResult<UserWithdrawDetails>) -> Unit) {
        val list = getInstance().withdrawRecords
        if(index < list!!.size){
            val it = list!![index.toInt()]
            var status = it.status

            val curDate = System.currentTimeMillis()
            if(status == "审核中" && curDate > it.invalid_start_time && curDate < it.invalid_end_time)
                status = "应用异常"

            val rd =  UserWithdrawDetails(
                index, index,
                index.toString(), it.amount, 0.toDouble(), it.amount,
                it.create_time,
                when(status){
                    "审核中" -> CashState.Auditing
                    "待提现" -> CashState.DrawCashing
                    "已打款" -> CashState.DrawCashSuccess
                    "提现完成" -> CashState.DrawCashSuccess
                    "应用异常" -> CashState.AppInvalid
                    else -> CashState.Auditing
                },
                when(status){
                    "审核中" -> WithdrawState.Auditing
                    "待提现" -> WithdrawState.DrawCashing
                    "已打款" -> WithdrawState.DrawCashSuccess
                    "提现完成" -> WithdrawState.DrawCashSuccess
                    "应用异常" -> WithdrawState.AppInvalid
                    else -> WithdrawState.Auditing
                },
                it.create_time,
                status,
                when(it.withdraw_type){
                    "微信" -> PayChannel.WeChatPay
                    "支付宝" -> PayChannel.AliPay
                    else -> PayChannel.Unknown
                },
                it.withdraw_account,
                it.withdraw_account_name,
                it.withdraw_account_name,
                "未知")
            val result = GenericResult(true, rd)
            result.enabled = true
            ExtensionsUtils.post(this) { callback(result) }
        }
    }

    // 提现账户信息
    fun getPayAccountInfo(callback: (String?, String?) -> Unit) {
        ExtensionsUtils.post(this) { callback(getInstance().withdrawAccountName, getInstance().withdrawAccount) }
    }

    fun getUserFlowAmountList(pageNo: Int, pageSize: Int, callback: (ParamArrayResult<UserFlowAmount>) -> Unit) {
        var rd = ParamArrayResult<UserFlowAmount>(0L, false, arrayOf())
        if (pageNo == 1) {
            val list = getInstance().moneyRecords
            val fl = ArrayList<UserFlowAmount>()
            var index = 0
            list.forEach {
                fl.add(UserFlowAmount(index.toLong(), index.toLong(), SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(it.date)), it.income.toDouble() / DataApi.appSettings!!.appConfigInfo.GoldToRmb, it.reason, FlowType.GoldCoinEXchange))
                index ++
            }
            val r = fl.toTypedArray()
            rd = ParamArrayResult(1L, false, r)
            rd.enabled = true
        }
        ExtensionsUtils.post(this) { callback(rd) }
    }

    // 金币流水
    fun getUserGoldCoinFlowAmountList(pageNo: Int, pageSize: Int, callback: (ParamArrayResult<UserGoldCoinFlowAmount>) -> Unit) {
        var rd = ParamArrayResult<UserGoldCoinFlowAmount>(0L, false, arrayOf())
        if (pageNo == 1) {
            val list = getInstance().goldRecords
            val fl = ArrayList<UserGoldCoinFlowAmount>()
            var index = 0
            list.forEach {
                fl.add(UserGoldCoinFlowAmount(
                    index.toLong(),
                    index.toLong(),
                    index.toLong(),
                    it.income,
                    it.income,
                    RewardFlowType.BrowseReward,
                    it.reason,
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(it.date))))
                index ++
            }
            val r = fl.toTypedArray()
            rd = ParamArrayResult(1L, false, r)
            rd.enabled = true
        }
        ExtensionsUtils.post(this) { callback(rd) }
    }

    fun getUserAccountInfo(callback: (Boolean) -> Unit) {
        DataApi.userAccountInfo = UserAccountInfo(
            1,
            getInstance().totalMoney.toDouble() / DataApi.appSettings!!.appConfigInfo.GoldToRmb,
            (getInstance().totalMoney + getInstance().withdrawMoney).toDouble() / DataApi.appSettings!!.appConfigInfo.GoldToRmb,
            0.toDouble(),
            getInstance().withdrawMoney.toDouble() / DataApi.appSettings!!.appConfigInfo.GoldToRmb,
            getInstance().totalGoldcoins,
            getInstance().totalGoldcoins + getInstance().totalMoney + getInstance().withdrawMoney
        )

        ExtensionsUtils.post(this) { callback(true) }
    }

    suspend fun getUserAccountInfo(): Boolean {
        DataApi.userAccountInfo = UserAccountInfo(
            1,
            getInstance().totalMoney.toDouble() / DataApi.appSettings!!.appConfigInfo.GoldToRmb,
            (getInstance().totalMoney + getInstance().withdrawMoney).toDouble() / DataApi.appSettings!!.appConfigInfo.GoldToRmb,
            0.toDouble(),
            getInstance().withdrawMoney.toDouble() / DataApi.appSettings!!.appConfigInfo.GoldToRmb,
            getInstance().todayReward,
            getInstance().totalGoldcoins
        )

        return true
    }

    fun getUserBaseInfo(refresh: Boolean, success: () -> Unit) {
        DataApi.userBaseInfo = UserBaseInfo(
            1,
            1,
            1,
            getStringWithDefaultContext(R.string.app_name),
            null,
            null,
            Gender.Unknown,
            null,
            CommonState.Normal,
            1,
            "35468146",
            null,
            null,
            null,
            null,
            null,
            null,
            false,
            0)

        ExtensionsUtils.post(this) { success() }
    }

    fun receiveBrowserReward(t: ContentType, id: Long, categoryType: String, readTime: Int, callback: (GenericResult<ReceiveBrowserRewardRsp>) -> Unit) {
        val ct = ReadRewardDb.getReadRewardTimes(t, id)
        val rc = when (ct){
            0 -> getRewardCoins(1)
            1 -> getRewardCoins(2)
            2 -> getRewardCoins(3)
            else -> 10L
        }
        addRewardRecord(
            rc,
            if(t == ContentType.Article) "阅读文章返奖" else "观看视频返奖")

        ReadRewardDb.addReadRewardTime(t, id)

        val result = GenericResult(true, ReceiveBrowserRewardRsp(
            rc.toInt(), ct < getRewardTimes() - 1, true, getSingleDuration(), true, !isReachTodayLimit(), "", "", 0L, 0L))
        ExtensionsUtils.post(this) { callback(result) }
    }

    suspend fun receiveBrowserReward(t: ContentType, id: Long, categoryType: String, readTime: Int): GenericResult<ReceiveBrowserRewardRsp> {
        val ct = ReadRewardDb.getReadRewardTimes(t, id)
        val rc = when (ct){
            0 -> getRewardCoins(1)
            1 -> getRewardCoins(2)
            2 -> getRewardCoins(3)
            else -> 10L
        }
        addRewardRecord(
            rc,
            if(t == ContentType.Article) "阅读文章返奖" else "观看视频返奖")

        ReadRewardDb.addReadRewardTime(t, id)

        return GenericResult(true, ReceiveBrowserRewardRsp(
            rc.toInt(), ct < getRewardTimes() - 1, true, getSingleDuration(), true, !isReachTodayLimit(), "", "", 0L, 0L))
    }

    fun reportIncentiveVideoScore(x: Int, success: (IncentiveVideoScore) -> Unit) {
        val ev = IncentiveVideoScore(toTen(getIncentiveVideoCoins() / times).toInt(), 0, AdPlatform.CSJ)
        if(x > 0){
            addRewardRecord(x.toLong(), "激励视频返奖")
            if (times <= Int.MAX_VALUE / 2) times += times
        }

        ExtensionsUtils.post(this) { success(ev) }
    }

    fun reportShortVideoScore(x: Int, success: (ReportShortVideoScoreRsp) -> Unit) {
        val ev = ReportShortVideoScoreRsp(
            x, "小视频返奖成功", getShortVideoCoins().toInt(), getShortVideoDuration(),
            "", "", 0L, 0L)

        if(x > 0){
            addRewardRecord(x.toLong(), "观看小视频返奖")
        }

        ExtensionsUtils.post(this) { success(ev) }
    }

    fun uploadPraiseScreenshot(url: String?, callback: (Int) -> Unit) {
        var money = 0
        if(getInstance().praiseScreenshotUrl.isNullOrEmpty()){
            money = PRAISE_IN_COINS
            if (url.isNullOrEmpty().not()) {
                getInstance().praiseScreenshotUrl = url
                addRewardRecord(
                    money.toLong(),
                    "好评截图返奖")
            }
        }
        ExtensionsUtils.postDelayed(this, money.toLong() / 5) { callback(money) }
    }

    fun ReportBrowsingHistory(t: ContentType, id: Long, clazz: String, callback: (GenericResult<ReportBrowsingHistoryRsp>) -> Unit) {
        val result = GenericResult(true,
            ReportBrowsingHistoryRsp(true, getSingleDuration(), ReadRewardDb.getReadRewardTimes(t, id) < getRewardTimes() - 1, true, !isReachTodayLimit()))
        ExtensionsUtils.post(this) { callback(result) }
    }

    suspend fun ReportBrowsingHistory(t: ContentType, id: Long, categoryType: String): GenericResult<ReportBrowsingHistoryRsp> {
        return GenericResult(true,
            ReportBrowsingHistoryRsp(true, getSingleDuration(), ReadRewardDb.getReadRewardTimes(t, id) < getRewardTimes() - 1, true, getInstance().todayReward < DAY_REWARD_LIMIT))
    }

    fun getAppTaskRows(success: (List<AppTaskRow>) -> Unit) {
        RemoteConfig.instance.requestConfig(ActivityStackManager.getApplicationContext(), "AppTask", false) { json ->
            val row = f().fromJson(json, AppTaskInfo::class.java)
            success(row?.array?.map { s ->
                AppTaskRow(s.Id, s.Name, s.Pkg, s.Icon, s.Desc, s.Size, s.DownloadUrl)
            } ?: emptyList())
        }
    }

    fun getWalkGoldRows(success: (ParamArrayResult<WalkGoldRow>) -> Unit) {
        ExtensionsUtils.post(this) { success(ParamArrayResult(0L, false, arrayOf())) }
    }

    fun getWalkTaskRows(success: (ParamArrayResult<WalkTaskRow>) -> Unit) {
        ExtensionsUtils.post(this) { success(ParamArrayResult(0L, false, arrayOf())) }
    }

    fun applyWalkTask(taskId: Long, runTime: Int, success: (SetWalkTaskResult) -> Unit) {
        ExtensionsUtils.post(this) { success(SetWalkTaskResult(taskId, runTime, 0)) }
    }

    fun applyWalkGold(amount: Int, success: (Int) -> Unit) {
        ExtensionsUtils.post(this) { success(0) }
    }

    fun checkTaobaoAuth(success: (GenericResult<TljTaobaoAuth>) -> Unit) {
        ExtensionsUtils.post(this) { success(GenericResult()) }
    }

    fun checkTljPrivilege(success: (GenericResult<TljPrivilege>) -> Unit) {
        ExtensionsUtils.post(this) { success(GenericResult()) }
    }

    fun exchangeTljMoney(goodsId: String, success: (GenericResult<TljExchange>) -> Unit) {
        ExtensionsUtils.post(this) { success(GenericResult()) }
    }

    fun getTljAmount(success: (GenericResult<TljAmount>) -> Unit) {
        ExtensionsUtils.post(this) { success(GenericResult()) }
    }

    fun getTljGoodsDetails(success: (GenericResult<TljGoodsDetails>) -> Unit) {
        ExtensionsUtils.post(this) { success(GenericResult()) }
    }

    fun getTljGoodsInfo(success: (GenericResult<TljGoodsInfo>) -> Unit) {
        ExtensionsUtils.post(this) { success(GenericResult()) }
    }

    fun getTljInviteInfo(success: (GenericResult<TljInviteInfo>) -> Unit) {
        ExtensionsUtils.post(this) { success(GenericResult()) }
    }

    fun getTljMoney(success: (GenericResult<Double>) -> Unit) {
        ExtensionsUtils.post(this) { success(GenericResult()) }
    }

    fun getTljMyOrder(success: (GenericResult<TljOrderInfo>) -> Unit) {
        ExtensionsUtils.post(this) { success(GenericResult()) }
    }

    fun getTljProfit(success: (GenericResult<TljProfit>) -> Unit) {
        ExtensionsUtils.post(this) { success(GenericResult()) }
    }

    fun getTljTeamInfo(success: (GenericResult<TljTeamInfo>) -> Unit) {
        ExtensionsUtils.post(this) { success(GenericResult()) }
    }

    fun getTljTeamOrder(success: (GenericResult<TljOrderInfo>) -> Unit) {
        ExtensionsUtils.post(this) { success(GenericResult()) }
    }

    fun searchTljTeam(success: (GenericResult<TljTeamInfo>) -> Unit) {
        ExtensionsUtils.post(this) { success(GenericResult()) }
    }

    fun applyTheTask(taskId: Long, success: (TaskApplyResult) -> Unit) {
        if (taskIds.keys.contains(taskId).not()) taskIds[taskId] = 1L

        val reachInteractiveRewardTimes = isReachInteractiveRewardTimes()
        val coins = if (reachInteractiveRewardTimes) 0L else (taskIds[taskId] as Long) * INTERACTIVE_REWARD_COINS
        success(TaskApplyResult(0, 0, coins, 0, 0, !reachInteractiveRewardTimes))
    }

    fun completeTheTask(taskId: Long, success: (CompleteTask) -> Unit) {
        if (taskIds.keys.contains(taskId).not()) taskIds[taskId] = 1L

        val count = taskIds[taskId] as Long
        addRewardRecord(count * INTERACTIVE_REWARD_COINS, "点击奖励")

        getInstance().todayInteractiveTimes += 1
        val next = count + 1
        taskIds[taskId] = next

        val reachInteractiveRewardTimes = isReachInteractiveRewardTimes()
        success(CompleteTask(if (reachInteractiveRewardTimes) 0L else next * INTERACTIVE_REWARD_COINS, 0, 0, 0, 0, !reachInteractiveRewardTimes))
    }

    fun getH5Ad(req: H5AdRequest, callBack: (GenericResult<H5AdResponse>) -> Unit) {
        if (!mShowH5Ad && AdManager.isAdEnabled() && req.AdveringSpaceName == AdPosition.ArticleRecommendBanner) {
            mShowH5Ad = true
            var indexSelect = 88
            var link = AppResource.h5AdBannerUrl2
            if (link == null || link.isEmpty()) {
                indexSelect = ((Math.random() - 0.01) * adUrls.size).toInt()
                link = adUrls[indexSelect]
            }
            val result = GenericResult(true, H5AdResponse(
                indexSelect.toLong(), link, AppResource.pickAdUrl(),
                "点击得金币", indexSelect.toLong(), "", ""))
            ExtensionsUtils.post(this) { callBack(result) }
        } else {
            ExtensionsUtils.post(this) { callBack(GenericResult()) }
        }
    }

    fun getOwnAds(callBack: (GenericResult<List<OwnAdData>>) -> Unit) {
        if (AdManager.isOwnEnabled()) {
            val adList = ArrayList<OwnAdData>()
            val url1 = AppResource.h5AdUrl12
            if (!url1.isNullOrEmpty()) {
                adList.add(OwnAdData(AppResource.adIdOf(url1), "有人用微信聊天，有人却在微信中赚钱",
                    arrayOf("http://pictures.example/uploads/allimg/181212/11404MT8-0.jpg").asList(), url1))
            }
            val url2 = AppResource.h5AdUrl22
            if (!url2.isNullOrEmpty()) {
                adList.add(OwnAdData(AppResource.adIdOf(url2), "赚钱新途径，无费用，10分钟学会流程，半小时开始受益！",
                    arrayOf(
                        "http://photocdn.sohu.com/20150512/mp14637452_1431388556896_2.jpeg",
                        "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1578028606596&di=1a51bd447ce4ca239a88d6cdfe70eee0&imgtype=0&src=http%3A%2F%2Fimg.yuu1.com%2Fimages%2F20170426%2Fb99bb0777c08efd58b630c78758d2d79.jpg",
                        "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1570769447138&di=377bc089b48acd17b4b5049be7358e32&imgtype=0&src=http%3A%2F%2Fpic2.zhimg.com%2Fv2-bce892bdac6f4a84836dacf62efbf95a_1200x500.jpg"
                    ).asList(), url2))
            }
            val url3 = AppResource.h5AdUrl32
            if (!url3.isNullOrEmpty()) {
                adList.add(OwnAdData(AppResource.adIdOf(url3), "微信挣钱其实很简单，你也可以！",
                    arrayOf("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1571026238846&di=88bae973712427ef2b1b47d28224213c&imgtype=0&src=http%3A%2F%2Fimg1.meiya100.com%2Fuploads%2F2019%2F03%2F13%2Faac491c97a7d986d54353511aef6c6b2.gif").asList(),
                    url3))
            }

            val rs = GenericResult<List<OwnAdData>>(true, adList)
            ExtensionsUtils.post(this) { callBack(rs) }
        } else {
            ExtensionsUtils.post(this) { callBack(GenericResult()) }
        }
    }

}
