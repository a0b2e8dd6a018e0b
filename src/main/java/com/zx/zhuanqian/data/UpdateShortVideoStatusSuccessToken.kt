/*
 * Gson token for reading a successful body as BaseParam of String.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class UpdateShortVideoStatusSuccessToken : TypeToken<DataApiImplCty.BaseParam<String>>()
