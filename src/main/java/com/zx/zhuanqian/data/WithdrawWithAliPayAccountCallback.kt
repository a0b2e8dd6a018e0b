/*
 * Turns the outcome of an OkHttp withdrawal request into a DataApiImplCty.BaseParam<WithdrawParam>
 * and passes it to the given function on the main thread. A network failure, a non-success HTTP
 * status, or a body that can't be read or parsed all produce the same code-500 fallback result. A
 * successful body is parsed with the shared DataApiImplCty.gson. When record.element is true, the
 * raw body or error text is stored in ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import com.zx.common.utils.Log
import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * record is a shared mutable holder read only when the response arrives, so the caller can toggle
 * recording after the request is sent.
 */
class WithdrawWithAliPayAccountCallback(val url:String,val record:Ref.BooleanRef,val callback: (res: DataApiImplCty.BaseParam<WithdrawParam>) -> Unit) : Callback{
    override fun onFailure(call: Call, e: IOException) {
        Log.logd("onFailure: $url")
        // The fallback error result goes through a Gson round trip, like a server reply
        val result: DataApiImplCty.BaseParam<WithdrawParam> =
            DataApiImplCty.gson.fromJson(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<WithdrawParam>(500,"服务器无响应",0,null), object :
                TypeToken<DataApiImplCty.BaseParam<WithdrawParam>>() {}.type), object :
                TypeToken<DataApiImplCty.BaseParam<WithdrawParam>>() {}.type)
        // OkHttp calls back on a worker thread, so the result is posted to the main looper before
        // callback receives it.
        Handler(Looper.getMainLooper()).post(
            Runnable {
                callback(result)
            }
        )
        // Only the exception message is kept, and it may be null.
        if(record.element) ServerTestActivty.responseRaw = e.message
    }

    override fun onResponse(call: Call, response: Response) {
        if(!response.isSuccessful){
            Log.logd("onResponse error: $url")
            // The body is never read on this path, so closing it here releases the connection.
            response.close()
            if(record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            val result: DataApiImplCty.BaseParam<WithdrawParam> =
                DataApiImplCty.gson.fromJson(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<WithdrawParam>(500,"服务器无响应",0,null), object :
                    TypeToken<DataApiImplCty.BaseParam<WithdrawParam>>() {}.type),
                    object :
                        TypeToken<DataApiImplCty.BaseParam<WithdrawParam>>() {}.type)
            Handler(Looper.getMainLooper()).post(
                Runnable {
                    callback(result)
                }
            )
        }else{
            try {
                // string() reads and closes the body; a null body throws here and ends in the
                // fallback result below.
                val json = response.body!!.string()
                val type: Type = object : TypeToken<DataApiImplCty.BaseParam<WithdrawParam>>() {}.type
                val result = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<WithdrawParam>>(json, type)
                // The raw body is recorded only after parsing succeeds.
                if(record.element) ServerTestActivty.responseRaw = json
                Handler(Looper.getMainLooper()).post(
                    Runnable {
                        callback(result)
                    }
                )
            }catch (e:Exception){
                // Read or parse failures land here, and responseRaw keeps its previous value.
                val result: DataApiImplCty.BaseParam<WithdrawParam> =
                    DataApiImplCty.gson.fromJson(DataApiImplCty.gson.toJson(DataApiImplCty.BaseParam<WithdrawParam>(500,"服务器无响应",0,null), object :
                        TypeToken<DataApiImplCty.BaseParam<WithdrawParam>>() {}.type),
                        object :
                            TypeToken<DataApiImplCty.BaseParam<WithdrawParam>>() {}.type)
                Handler(Looper.getMainLooper()).post(
                    Runnable {
                        callback(result)
                    }
                )
            }
        }
    }


}
