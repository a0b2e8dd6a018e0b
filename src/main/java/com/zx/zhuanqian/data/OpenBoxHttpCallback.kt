/*
 * Turns the OkHttp result of a box-opening request into a BaseParam<BoxState> and posts one
 * Runnable that hands it to the optional callback on the main thread. The value is either the
 * parsed server JSON or a synthetic 500 error object. When the shared record flag is set, the raw
 * body or error text is also kept in ServerTestActivty.responseRaw.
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

internal class OpenBoxHttpCallback(
    private val url: String
    ,private val record:Ref.BooleanRef
    ,private val callback: ((Any?) -> Unit)?
) :Callback{

    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        // Error reply: 500, a fixed message, 0 and a null payload.
        var errRsp = DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null)
        // Serialising with the wildcard type and parsing back with the BoxState type gives the
        // callback the same BaseParam<BoxState> shape a real reply has; the null payload stays
        // null.
        var baseRsp_ = DataApiImplCty.gson.toJson(
            errRsp,
            OpenBoxHttpPost2Type9().type
        )
        var baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.BoxState>>(
            baseRsp_,
            OpenBoxHttpPost2Type10().type
        )
        // OkHttp runs this on its own worker thread, so posting to the main looper lets the
        // callback touch UI.
        Handler(Looper.getMainLooper()).post(
            OpenBoxHttpPost2Runnable11(
                callback,
                baseRsp
            )
        )
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            // This branch never reads the body, so closing it here releases the connection.
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            var errRsp = DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null)
            var baseRsp_ = DataApiImplCty.gson.toJson(
                errRsp,
                OpenBoxHttpPost2Type1().type
            )
            var baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.BoxState>>(
                baseRsp_,
                OpenBoxHttpPost2Type2().type
            )

            Handler(Looper.getMainLooper()).post(
                OpenBoxHttpPost2Runnable3(
                    callback,
                    baseRsp
                )
            )
        } else {
            try {
                // A null body throws here and, like a JSON syntax error, falls into the catch
                // below, so responseRaw is not set for such replies.
                var json = response.body!!.string()
                var baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.BoxState>>(
                    json,
                    OpenBoxHttpPost2Type4().type
                )
                if (record.element) {
                    ServerTestActivty.responseRaw = json
                }
                Handler(Looper.getMainLooper()).post(
                    OpenBoxHttpPost2Runnable5(
                        callback,
                        baseRsp
                    )
                )
            } catch (e: Exception) {

                // Read or parse failures are reported with the same 500 object as a network
                // failure.
                var errRsp = DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null)
                var baseRsp_ = DataApiImplCty.gson.toJson(
                    errRsp,
                    OpenBoxHttpPost2Type6().type
                )
                var baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.BoxState>>(
                    baseRsp_,
                    OpenBoxHttpPost2Type7().type
                )
                Handler(Looper.getMainLooper()).post(
                    OpenBoxHttpPost2Runnable8(
                        callback,
                        baseRsp
                    )
                )
            }
        }
    }
}
