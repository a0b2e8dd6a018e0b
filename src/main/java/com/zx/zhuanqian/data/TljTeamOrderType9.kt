/*
 * Wildcard BaseParam<*> token for serializing the connection-failure fallback to JSON.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class TljTeamOrderType9 : TypeToken<DataApiImplCty.BaseParam<*>>()
