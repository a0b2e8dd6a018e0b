/*
 * Gson type token for BaseParam with a wildcard item type, used to serialize the network-failure
 * fallback.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class ChanngeGoldToRmbFailureParamType : TypeToken<BaseParam<*>>() {

}
