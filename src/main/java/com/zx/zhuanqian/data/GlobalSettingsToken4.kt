/*
 * Gson type token for successful settings bodies; nullable markers leave the Java type BaseParam
 * of SettingsData.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.SettingsData

class GlobalSettingsToken4 : TypeToken<BaseParam<SettingsData?>?>()
