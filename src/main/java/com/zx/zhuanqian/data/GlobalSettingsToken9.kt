/*
 * Gson type token with a wildcard argument, serializing the fallback built in onFailure.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class GlobalSettingsToken9 : TypeToken<BaseParam<*>?>()
