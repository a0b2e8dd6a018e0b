/*
 * Handles an OkHttp reply for user base info, delivering one BaseParam<LoginData> to the optional
 * callback on the main looper for each outcome. A successful body is parsed with a named type
 * token. A non-success status, an exception while reading or parsing, and a connection failure
 * each produce a fallback built from code 500 and a fixed message. When record.element is true,
 * ServerTestActivty.responseRaw receives the body, a fixed status text or the exception message.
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

class UserBaseInfoHttpCallback(val url: String, val record: Ref.BooleanRef, val callback: (((DataApiImplCty.BaseParam<DataApiImplCty.LoginData>)?) -> Unit)?)  : Callback {


    override fun onResponse(call: Call, response: Response) {
        if (response == null || !response.isSuccessful) {
            ToastUtils.showToastShort("onResponse error: $url")
            if (record.element) ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
            // Here the fallback already has the target type. The JSON round trip through the
            // BaseParam<*> token yields a new BaseParam<LoginData> read back from that JSON.
            val middleParam = DataApiImplCty.BaseParam<DataApiImplCty.LoginData>(500, "服务器无响应", 0, null)
            val middleJson = DataApiImplCty.gson.toJson(middleParam, UserBaseInfoType1().type)
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.LoginData>>(
                middleJson,
                UserBaseInfoType2().type
            )

            Handler(Looper.getMainLooper()).post(UserBaseInfoRunnable3(callback, baseRsp))
            // Closed here because this path never reads the body.
            response.close()
            return
        }
        try {
            // body!! throws on a null body, and the catch below turns that into the fallback.
            val json = response.body!!.string()

            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.LoginData>>(json, UserBaseInfoType4().type)

            if (record.element) ServerTestActivty.responseRaw = json

            Handler(Looper.getMainLooper()).post(UserBaseInfoRunnable5(callback, baseRsp))
        } catch (e: Exception) {

            // No raw text is recorded on this path, so responseRaw keeps its earlier value.
            val middleParam = DataApiImplCty.BaseParam<DataApiImplCty.LoginData>(500, "服务器无响应", 0, null)
            val middleJson = DataApiImplCty.gson.toJson(middleParam, UserBaseInfoType6().type)
            val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.LoginData>>(
                middleJson,
                UserBaseInfoType7().type
            )

            Handler(Looper.getMainLooper()).post(UserBaseInfoRunnable8(callback, baseRsp))
        }
    }


    override fun onFailure(call: Call, e: IOException) {
        ToastUtils.showToastShort("onFailure: $url")

        // 连接失败
        val middleParam = DataApiImplCty.BaseParam<DataApiImplCty.LoginData>(500, "服务器无响应", 0, null)
        val middleJson = DataApiImplCty.gson.toJson(middleParam, UserBaseInfoType9().type)
        val baseRsp = DataApiImplCty.gson.fromJson<DataApiImplCty.BaseParam<DataApiImplCty.LoginData>>(
            middleJson,
            UserBaseInfoType10().type
        )

        Handler(Looper.getMainLooper()).post(UserBaseInfoRunnable11(callback, baseRsp))

        // Records the IOException message, which may be null, after the fallback task is posted.
        if (record.element) ServerTestActivty.responseRaw = e.message
    }

}
