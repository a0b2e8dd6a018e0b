/*
 * Turns the OkHttp result of a team search request into a BaseParam<TljTeamInfoItem> and posts one
 * Runnable that passes it to the optional callback on the main thread. A network failure, a
 * non-2xx status or an unreadable body all yield the same synthetic 500 error object; otherwise
 * the server JSON is parsed. With the record flag set, the raw body or error text goes to
 * ServerTestActivty.responseRaw.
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

internal class SearchTljTeamHttpCallback(
    private val url: String
    ,private val record:Ref.BooleanRef
    ,private val callback: ((Any?) -> Unit)?
) :Callback{

    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")
        // Error reply built from 500, a fixed message, 0 and a null payload.
        var errRsp = DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null)
        // Round-tripping through JSON retypes the error from BaseParam<Any> to
        // BaseParam<TljTeamInfoItem>, so callers cast to one type whatever the outcome.
        var baseRsp_ = DataApiImplCty.gson.toJson(
            errRsp,
            SearchTljTeamHttpType9().type
        )
        var baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoItem>>(
            baseRsp_,
            SearchTljTeamHttpType10().type
        )
        // OkHttp calls back on a worker thread; the handler moves delivery to the UI thread.
        Handler(Looper.getMainLooper()).post(
            SearchTljTeamHttpRunnable11(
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
            // The body is not consumed on this path, so it is closed explicitly to free the
            // connection.
            response.close()
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            var errRsp = DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null)
            var baseRsp_ = DataApiImplCty.gson.toJson(
                errRsp,
                SearchTljTeamHttpType1().type
            )
            var baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoItem>>(
                baseRsp_,
                SearchTljTeamHttpType2().type
            )

            Handler(Looper.getMainLooper()).post(
                SearchTljTeamHttpRunnable3(
                    callback,
                    baseRsp
                )
            )
        } else {
            try {
                // string() reads and closes the body; a null body throws and is handled by the
                // catch.
                var json = response.body!!.string()
                var baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoItem>>(
                    json,
                    SearchTljTeamHttpType4().type
                )
                // Reached only after a successful parse, so a malformed body leaves responseRaw
                // unchanged.
                if (record.element) {
                    ServerTestActivty.responseRaw = json
                }
                Handler(Looper.getMainLooper()).post(
                    SearchTljTeamHttpRunnable5(
                        callback,
                        baseRsp
                    )
                )
            } catch (e: Exception) {

                // Parse or read failure falls back to the same 500 reply.
                var errRsp = DataApiImplCty.BaseParam<Any>(500, "服务器无响应", 0, null)
                var baseRsp_ = DataApiImplCty.gson.toJson(
                    errRsp,
                    SearchTljTeamHttpType6().type
                )
                var baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoItem>>(
                    baseRsp_,
                    SearchTljTeamHttpType7().type
                )
                Handler(Looper.getMainLooper()).post(
                    SearchTljTeamHttpRunnable8(
                        callback,
                        baseRsp
                    )
                )
            }
        }
    }
}
