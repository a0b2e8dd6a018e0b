/*
 * Gson type token for a BaseParam with any payload type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class OpenBoxHttpPost2Type6 : TypeToken<BaseParam<*>>()
