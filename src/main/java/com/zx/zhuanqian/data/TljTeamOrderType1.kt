/*
 * Wildcard BaseParam<*> token for serializing the non-success fallback to JSON.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class TljTeamOrderType1 : TypeToken<DataApiImplCty.BaseParam<*>>()
