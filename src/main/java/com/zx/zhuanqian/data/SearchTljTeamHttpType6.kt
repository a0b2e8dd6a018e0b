/*
 * Gson TypeToken for a wildcard BaseParam, used when serialising the parse-failure error.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SearchTljTeamHttpType6 : a_2<DataApiImplCty.BaseParam<*>>()
