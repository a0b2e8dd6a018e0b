/*
 * Gson type token describing a BaseParam whose payload type is String.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class UpdateShortVideoStatusBaseToken : TypeToken<DataApiImplCty.BaseParam<String>>()
