package com.zx.zhuanqian.data

import com.google.gson.annotations.SerializedName
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object DataApiImplCty {
    /**
     * Every field is nullable, so callers must handle null for any value the server leaves out.
     */
    data class TljProfitItem(
        @SerializedName("today_estimate") var today_estimate: Double?,
        @SerializedName("yesterday_estimate") var yesterday_estimate: Double?,
        @SerializedName("month_estimate") var month_estimate: Double?,
        @SerializedName("month_settlement") var month_settlement: Double?,
        @SerializedName("profitRules") var profitRules: String?
    )

    data class TljAmountItem(
        @SerializedName("shop_amount") var shop_amount: Double?,
        @SerializedName("zixun_amount") var zixun_amount: Double?,
        @SerializedName("withdrawRules") var withdrawRules: String?
    )

    data class TljPrivilegeItem(
        @SerializedName("shopwithdraw_privilege") var shopwithdraw_privilege: Int?,
        @SerializedName("shopwithdrawRules") var shopwithdrawRules: String?,
        @SerializedName("weixin") var weixin: String?,
        @SerializedName("title") var title: String?
    )

    class CacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // 获取request
            val request: Request = chain.request()
            // 获取response
            val response: Response = chain.proceed(request)
            // 设置缓存超时 15秒
            val maxAge = 15
            return response.newBuilder()
                .removeHeader("pragma")
                .header("Cache-Control", "max-age=$maxAge")
                .header("Cache-Control", "max-stale=$maxAge")
                .build()
        }
    }
}
