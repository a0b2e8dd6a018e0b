/*
 * Token naming BaseParam of String for parsing a network-failure fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class UpdateShortVideoStatusFailureToken : TypeToken<DataApiImplCty.BaseParam<String>>()
