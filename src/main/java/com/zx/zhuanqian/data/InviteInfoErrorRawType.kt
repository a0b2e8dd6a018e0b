/*
 * A Gson type token for BaseParam with a wildcard payload, kept at runtime by subclassing.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class InviteInfoErrorRawType :
    TypeToken<DataApiImplCty.BaseParam<*>>()
