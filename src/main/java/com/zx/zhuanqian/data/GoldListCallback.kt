/*
 * Receives the outcome of an asynchronous OkHttp call for the gold list and posts one
 * BaseParam<ArrayList<GoldListItem>> to the optional callback on the main looper. A successful
 * body is parsed with Gson. A transport failure, a non-success status, or a body that fails to
 * read or parse instead yields a 500 fallback, made by serializing a BaseParam<Any?> and reading
 * it back as the list type. The shared record flag decides whether ServerTestActivty.responseRaw
 * receives the body, the exception message or a fixed note.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldListItem
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * record is shared by reference, so toggling its element affects results that arrive after the
 * call was enqueued.
 */
class GoldListCallback(
    private val url: String,
    private val record: Ref.BooleanRef,
    private val callback: ((Any?) -> Unit)?
) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            ToastUtils.showToastShort("onFailure: $url")
            // OkHttp delivers these methods on a background thread; the main-looper Handler moves
            // the callback onto the UI thread.
            val t = Handler(Looper.getMainLooper())
            DataApiImplCty.apply {
                // Fallback result: a 500 BaseParam turned into the expected type through Gson
                val errObj =
                    gson.fromJson<BaseParam<ArrayList<GoldListItem>>>(gson.toJson(BaseParam<Any?>(500, "服务器无响应", 0, null), GoldListFailureRawToken().type), GoldListFailureToken().type)
                t.post { callback?.invoke(errObj) }
            }

            if (record.element) {
                ServerTestActivty.responseRaw = e.message
            }
        }

        override fun onResponse(call: Call, response: Response) {
            val t = Handler(Looper.getMainLooper())
            if (!response!!.isSuccessful) {
                // Nothing reads the body on this path, so the response is closed explicitly to
                // free its connection.
                response.close()
                ToastUtils.showToastShort("onResponse error: $url")
                if (record.element) {
                    ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
                }
                DataApiImplCty.apply {
                    val errObj =
                        gson.fromJson<BaseParam<ArrayList<GoldListItem>>>(gson.toJson(BaseParam<Any?>(500, "服务器无响应", 0, null), GoldListResponseErrorRawToken().type), GoldListResponseErrorToken().type)
                    t.post { callback?.invoke(errObj) }
                }
            } else {
                try {
                    // string() consumes and closes the body; a read or JSON failure jumps to the
                    // catch, leaving responseRaw unchanged for this call.
                    val body = response!!.body!!.string()
                    DataApiImplCty.apply {
                        val retObj = gson.fromJson<BaseParam<ArrayList<GoldListItem>>>(body, GoldListSuccessToken().type)
                        if (record.element) {
                            ServerTestActivty.responseRaw = body
                        }
                        t.post {
                            callback?.invoke(retObj)
                        }
                    }
                } catch (e: Exception) {
                    DataApiImplCty.apply {
                        // The catch covers any Exception from reading or parsing, so a successful
                        // status always ends with exactly one posted result.
                        val errObj =
                            gson.fromJson<BaseParam<ArrayList<GoldListItem>>>(gson.toJson(BaseParam<Any?>(500, "服务器无响应", 0, null), GoldListFallbackRawToken().type), GoldListFallbackToken().type)
                        t.post { callback?.invoke(errObj) }
                    }
                }
            }
        }
    }
