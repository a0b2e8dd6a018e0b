/*
 * Builds a UserAccountInfo from a login response, stores it in DataApi.userAccountInfo and then
 * calls callback(true). callback is called only on a code 200 response with data; on any other
 * response nothing is stored and callback is never called.
 */
package com.zx.zhuanqian.data

import app.model.UserAccountInfo
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.LoginData

class UserAccountInfoCallback(
    private val callback: (result: Boolean) -> Unit
) : (BaseParam<LoginData>?) -> Unit {
    override fun invoke(result: BaseParam<LoginData>?) {
        // 个人账户信息
        if (result != null && result.code == 200 && result.data != null) {
            // Example: cash 0.5, withdraw 1.5, gold 300 and goldToRmb 10000 give totalIncome 2.0
            // and availableGoldCoin 10000 * 2.0 = 20000 plus 300, which is 20300. toLong truncates
            // any fraction.
            val item = result.data!!
            val pid = item.id
            // 账户余额（元）
            val balance: Double = item.cash
            // 累积收入（元）
            val totalIncome: Double = item.cash + item.withdraw
            // 已提现金额（元）
            val cashWithdrawn: Double = item.withdraw
            // 累积金币（枚）
            val totalGoldCoin: Long = item.gold
            // 可兑换金币（枚）
            val availableGoldCoin: Long = (item.goldToRmb * (item.withdraw + item.cash)).toLong() + item.gold

            //淘礼金
            val gift: Double? = item.taolijin
            //新人专享红包
            val red: Double? = item.newAmount

            //商品订单金额
            val order: Double? = item.shopAmount

            // The fourth argument is fixed at 0.0, and the last three values may be null.
            val info = UserAccountInfo(
                pid,
                balance,
                totalIncome,
                0.0,
                cashWithdrawn,
                totalGoldCoin,
                availableGoldCoin,
                gift,
               red,order

            )
            // The store happens before callback runs, so the callback can read the new account
            // info.
            DataApi.userAccountInfo = info
            callback(true)
        }
    }
}
