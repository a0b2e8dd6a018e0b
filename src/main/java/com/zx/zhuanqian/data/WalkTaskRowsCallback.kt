/*
 * Delivers the result of an asynchronous OkHttp request to a nullable Any? listener on the main
 * thread. Each branch builds a value with Gson on OkHttp's worker thread and posts it through a
 * WalkTaskRowsPost runnable, which skips a null listener. On success the body is parsed as
 * BaseParam of an ArrayList of WalkTaskListItem. A transport failure, a non-2xx status or a read
 * or parse exception yields a fallback with code 500. With the record flag set, the raw body or
 * error text goes to the static ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import com.zx.common.utils.Log
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class WalkTaskRowsCallback(val url: String, val record: Ref.BooleanRef, val callback: ((Any?)->Unit)?): Callback{
        override fun onFailure(call: Call, e: IOException) {
                Log.logd("onFailure: $url")
                // Fallback response handed to the caller when the server gives no usable answer
                val baseRsp: Any? =  DataApiImplCty.gson.fromJson(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Nothing>(500,"服务器无响应",0,null), WalkTaskRowsType9().getType()), WalkTaskRowsType10().getType())
                Handler(Looper.getMainLooper()).post(WalkTaskRowsPost11(callback, baseRsp))
                if (record.element) {
                        ServerTestActivty.responseRaw = e.message
                }
        }

        override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                        Log.logd("onResponse error: $url")
                        // Closing releases the connection, because the body is never read on this
                        // branch.
                        response.close()
                        if (record.element) {
                                ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
                        }
                        val baseRsp: Any? =  DataApiImplCty.gson.fromJson(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Nothing>(500,"服务器无响应",0,null), WalkTaskRowsType1().getType()), WalkTaskRowsType2().getType())
                        Handler(Looper.getMainLooper()).post(WalkTaskRowsPost3(callback, baseRsp))
                }else {
                        try {
                                                val responseBody = response.body
                                                // A missing body or one Gson cannot parse throws
                                                // into the catch, leaving responseRaw unset.
                                                val bodyString: String = responseBody!!.string()
                                                val baseRsp: Any? =  DataApiImplCty.gson.fromJson(bodyString, WalkTaskRowsType4().getType())
                                                if (record.element) {
                                                        ServerTestActivty.responseRaw = bodyString
                                                }
                                                Handler(Looper.getMainLooper()).post(WalkTaskRowsPost5(callback, baseRsp))
                        } catch (e: Exception) {
                                                val baseRsp: Any? =  DataApiImplCty.gson.fromJson(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<Nothing>(500,"服务器无响应",0,null), WalkTaskRowsType6().getType()), WalkTaskRowsType7().getType())
                                                Handler(Looper.getMainLooper()).post(WalkTaskRowsPost8(callback, baseRsp))
                        }
                }
        }
}
