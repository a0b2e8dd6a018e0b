/*
 * Gson type token whose subclassing keeps the full type BaseParam of SettingsData for generic
 * deserialization.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.SettingsData

class GlobalSettingsToken : TypeToken<BaseParam<SettingsData>>()
