/*
 * Gson type token for BaseParam of SettingsData, parsing back the exception-handler fallback JSON.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.SettingsData

class GlobalSettingsToken7 : TypeToken<BaseParam<SettingsData>>()
