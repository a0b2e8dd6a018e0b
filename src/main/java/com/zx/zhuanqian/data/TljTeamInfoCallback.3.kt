/*
 * Handles an OkHttp reply for team info and hands the caller's callback one
 * BaseParam<TljTeamInfoData> on the main thread. A successful response body is parsed by Gson. A
 * non-success status, an exception while reading or parsing, and a connection failure each yield a
 * fallback object built from code 500 and a fixed message instead. When record.element is true,
 * the raw body, a fixed status text or the exception message is stored in
 * ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import app.download.ToastUtils
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class TljTeamInfoCallback3(val url: String, val record: Ref.BooleanRef, val callback: (((DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoData>)?) -> Unit)?)  : Callback {


    override fun onResponse(call: Call, response: Response) {
        // On a non-success status the fallback is delivered and the response is closed here,
        // because its body is never read.
        if (response == null || !response.isSuccessful) {
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            // The fallback starts as BaseParam<LoginData>. Writing it to JSON and reading it back
            // as BaseParam<TljTeamInfoData> gives the type the callback expects, with the same 500
            // code and message.
            val middleParam = DataApiImplCty.BaseParam<DataApiImplCty.LoginData>(500, "服务器无响应", 0, null)
            val middleJson = DataApiImplCty.gson.toJson(middleParam, (object : TypeToken<DataApiImplCty.BaseParam<*>>() {}).type)
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoData>>(
                middleJson,
                (object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoData>>() {}).type
            )

            // Posting to the main looper makes the callback run on the UI thread rather than on
            // OkHttp's worker thread. A null callback is skipped by ?.invoke.
            Handler(Looper.getMainLooper()).post(Runnable { callback?.invoke(baseRsp) })
            response.close()
            return
        }
        try {
            // A null body fails the !! check and jumps to the catch below, which delivers the
            // fallback.
            val json = response.body!!.string()

            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoData>>(
                json,
                (object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoData>>() {}).type
            )

            // The raw body is recorded only after parsing succeeds, so a parse failure leaves
            // responseRaw unchanged.
            if (record.element) ServerTestActivty.responseRaw = json

            Handler(Looper.getMainLooper()).post(Runnable { callback?.invoke(baseRsp) })
        } catch (e: Exception) {

            val middleParam = DataApiImplCty.BaseParam<DataApiImplCty.LoginData>(500, "服务器无响应", 0, null)
            val middleJson = DataApiImplCty.gson.toJson(middleParam, (object : TypeToken<DataApiImplCty.BaseParam<*>>() {}).type)
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoData>>(
                middleJson,
                (object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoData>>() {}).type
            )

            Handler(Looper.getMainLooper()).post(Runnable { callback?.invoke(baseRsp) })
        }
    }


    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")

        // 连接失败
        val middleParam = DataApiImplCty.BaseParam<DataApiImplCty.LoginData>(500, "服务器无响应", 0, null)
        val middleJson = DataApiImplCty.gson.toJson(middleParam, (object : TypeToken<DataApiImplCty.BaseParam<*>>() {}).type)
        val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoData>>(
            middleJson,
            (object : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoData>>() {}).type
        )

        Handler(Looper.getMainLooper()).post(Runnable { callback?.invoke(baseRsp) })

        // Unlike the catch path above, a connection failure records the exception message, which
        // may be null.
        if (record.element) ServerTestActivty.responseRaw = e.message
    }

}
