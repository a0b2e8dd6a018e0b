/*
 * Token naming BaseParam of String as the target for exception-path parsing.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class UpdateShortVideoStatusExceptionToken : TypeToken<DataApiImplCty.BaseParam<String>>()
