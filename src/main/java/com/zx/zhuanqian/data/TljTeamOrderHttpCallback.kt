/*
 * Handles an OkHttp reply for team orders the same way as the team-info callback, but the result
 * type is BaseParam<TljOrderInfoItem>. Each type token and main-thread task here is a named class.
 * Success parses the body. A non-success status, a read or parse exception and a connection
 * failure each post a fallback built from code 500 and a fixed message. Each outcome posts one
 * Runnable that passes the result to the optional callback on the main looper.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TljTeamOrderHttpCallback(val url: String, val record: Ref.BooleanRef, val callback: (((DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>)?) -> Unit)?)  : Callback {

    override fun onResponse(call: Call, response: Response) {
        if (response == null || !response.isSuccessful) {
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            val middleParam = DataApiImplCty.BaseParam<DataApiImplCty.LoginData>(500, "服务器无响应", 0, null)
            // Type1 is the wildcard BaseParam<*> token, used only to write the LoginData fallback.
            // Type2 reads it back as BaseParam<TljOrderInfoItem>.
            val middleJson = DataApiImplCty.gson.toJson(middleParam, TljTeamOrderType1().type)
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>>(
                middleJson,
                TljTeamOrderType2().type
            )

            Handler(Looper.getMainLooper()).post(TljTeamOrderRunnable3(callback, baseRsp))
            // Closed here because this path never reads the body.
            response.close()
            return
        }
        try {
            val json = response.body!!.string()

            // If the body is null (!!) or parsing throws, control goes to the catch, and
            // responseRaw is left as it was.
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>>(json, TljTeamOrderType4().type)

            if (record.element) ServerTestActivty.responseRaw = json

            Handler(Looper.getMainLooper()).post(TljTeamOrderRunnable5(callback, baseRsp))
        } catch (e: Exception) {

            val middleParam = DataApiImplCty.BaseParam<DataApiImplCty.LoginData>(500, "服务器无响应", 0, null)
            val middleJson = DataApiImplCty.gson.toJson(middleParam, TljTeamOrderType6().type)
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>>(
                middleJson,
                TljTeamOrderType7().type
            )

            Handler(Looper.getMainLooper()).post(TljTeamOrderRunnable8(callback, baseRsp))
        }
    }


    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")

        // 连接失败
        val middleParam = DataApiImplCty.BaseParam<DataApiImplCty.LoginData>(500, "服务器无响应", 0, null)
        val middleJson = DataApiImplCty.gson.toJson(middleParam, TljTeamOrderType9().type)
        val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljOrderInfoItem>>(
            middleJson,
            TljTeamOrderType10().type
        )

        Handler(Looper.getMainLooper()).post(TljTeamOrderRunnable11(callback, baseRsp))

        // Records the IOException message, which may be null, when recording is on.
        if (record.element) ServerTestActivty.responseRaw = e.message
    }

}
