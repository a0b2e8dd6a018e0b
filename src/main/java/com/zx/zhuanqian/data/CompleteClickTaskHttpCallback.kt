/*
 * OkHttp callback that turns the result of one request into a nullable BaseParam<GoldCoins> and
 * hands it to the optional callback on the main thread through a posted runnable. A network
 * failure, a non-success status, or a body that cannot be read or parsed all produce the same
 * synthetic error with code 500. When record.element is true, the raw body, the exception message
 * or a fixed marker string is also stored in ServerTestActivty.responseRaw.
 */
package com.zx.zhuanqian.data

import android.os.Handler
import android.os.Looper
import app.download.ToastUtils
import com.zx.zhuanqian.ui.activity.ServerTestActivty
import java.io.IOException
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CompleteClickTaskHttpCallback(private val url: String,
	private val record: Ref.BooleanRef,
	private val callback: ((DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>?) -> Unit)?) : Callback {

	override fun onFailure(call: Call, e: IOException) {
		ToastUtils.showToastShort("onFailure: $url")
		// The error object is serialized to JSON and parsed back with a second type token, so it
		// reaches the callback as the parameter's generic type.
		Handler(Looper.getMainLooper()).post(
			CompleteClickTaskRunnable11(
				callback, DataApiImplCty.gson.fromJson(
					DataApiImplCty.gson.toJson(
						DataApiImplCty.BaseParam<Any?>(500, "服务器无响应", 0, null),
						CompleteClickTaskTypeToken9().type
					), CompleteClickTaskTypeToken10().type
				)
			)
		)
		if (record.element)
			ServerTestActivty.responseRaw = e.message
	}

	override fun onResponse(call: Call, response: Response) {
		if (!response.isSuccessful) {
			// The body is never read on this path, so it is closed here.
			response.close()
			ToastUtils.showToastShort("onResponse error: $url")
			if (record.element)
				ServerTestActivty.responseRaw = "response == null || !response.isSuccessful)"
			Handler(
				Looper.getMainLooper()
			).post(
				CompleteClickTaskRunnable3(
					callback, DataApiImplCty.gson.fromJson(
						DataApiImplCty.gson.toJson(
							DataApiImplCty.BaseParam<Any?>(
								500,
								"服务器无响应",
								0,
								null
							),
							CompleteClickTaskTypeToken1().type
						),
						CompleteClickTaskTypeToken2().type
					)
				)
			)
		} else {
			try {
				// body!! throws when there is no body, and the catch below then posts the same 500
				// error as an unsuccessful response.
				val json = response.body!!.string()
				val model: DataApiImplCty.BaseParam<DataApiImplCty.GoldCoins>? = DataApiImplCty.gson.fromJson(
					json,
					CompleteClickTaskTypeToken4().type
				)
				if (record.element)
					ServerTestActivty.responseRaw = json
				Handler(Looper.getMainLooper()).post(
					CompleteClickTaskRunnable5(
						callback,
						model
					)
				)
			} catch (e: Exception) {
				// Unreadable or broken body: report the same error as a missing response
				Handler(Looper.getMainLooper()).post(
					CompleteClickTaskRunnable8(
						callback, DataApiImplCty.gson.fromJson(
							DataApiImplCty.gson.toJson(
								DataApiImplCty.BaseParam<Any?>(500, "服务器无响应", 0, null),
								CompleteClickTaskTypeToken6().type
							), CompleteClickTaskTypeToken7().type
						)
					)
				)
			}
		}
	}
}
