/*
 * Gson TypeToken for BaseParam with any payload, used to serialise error replies.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SearchTljTeamHttpType1 : a_2<DataApiImplCty.BaseParam<*>>()
