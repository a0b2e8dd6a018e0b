/*
 * Turns the OkHttp result of one request into a Gson-parsed response object and posts it to the
 * caller's callback on the main thread in each of its four branches. Transport failures, non-2xx
 * replies and read or parse errors each get a 500 fallback, built by serializing a BaseParam and
 * parsing it back. A good reply is parsed from the body string. When record.element is true, the
 * raw body or error text also goes to ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * record is read when a result arrives, not when this object is built, so flipping the shared
 * BooleanRef later still changes what gets stored.
 */
class TljInviteInfoHttpCallback internal constructor(
    val url: String,
    val record: Ref.BooleanRef,
    private val callback: ((o: Any?) -> Unit)?
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: " + url)
        // A 500 fallback is serialized and read back as the expected response type
        val baseRsp =
            DataApiImplCty.gson.fromJson<Any>(
                DataApiImplCty.gson.toJson(
                    DataApiImplCty.BaseParam<Any>(
                        500, "服务器无响应", 0, null
                    ), InviteInfoFailRawType().type
                ), InviteInfoFailType().type
            )
        // Posting to the main looper moves the callback off OkHttp's worker thread onto the UI
        // thread.
        Handler(Looper.getMainLooper()).post(InviteInfoFailCallback(callback, baseRsp))
        if (record.element) {
            ServerTestActivty.responseRaw = e.message
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (!response.isSuccessful) {
            ToastUtils.showToastShort("onResponse error: " + url)
            if (record.element) {
                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            }
            val baseRsp =
                DataApiImplCty.gson.fromJson<Any>(
                    DataApiImplCty.gson.toJson(
                        DataApiImplCty.BaseParam<Any>(
                            500, "服务器无响应", 0, null
                        ), InviteInfoErrorRawType().type
                    ),
                    InviteInfoErrorType().type
                )
            Handler(Looper.getMainLooper()).post(InviteInfoErrorCallback(callback, baseRsp))
            // The body is never read on this path, so it is closed here to release the connection;
            // the earlier post only queues the callback, so closing after it is fine.
            response.close()
            return
        }
        try {
            // string() reads the whole body and closes it; a null body throws here and lands in
            // the catch fallback, as does JSON that Gson cannot parse.
            val rspStr: String = response.body!!.string()
            val baseRsp =
                DataApiImplCty.gson.fromJson<Any>(rspStr, InviteInfoOkType().type)
            if (record.element) {
                ServerTestActivty.responseRaw = rspStr
            }
            Handler(Looper.getMainLooper()).post(InviteInfoOkCallback(callback, baseRsp))
        } catch (e: Exception) {
            val baseRsp = DataApiImplCty.gson.fromJson<Any>(
                DataApiImplCty.gson.toJson(
                    DataApiImplCty.BaseParam<Any>(
                        500, "服务器无响应", 0, null
                    ), InviteInfoCatchRawType().type
                ), InviteInfoCatchType().type
            )
            Handler(Looper.getMainLooper()).post(InviteInfoCatchCallback(callback, baseRsp))
        }
    }


}
