/*
 * Token naming BaseParam of String for parsing a status-error fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class UpdateShortVideoStatusHttpErrorToken : TypeToken<DataApiImplCty.BaseParam<String>>()
