/*
 * Gson TypeToken for BaseParam<TljTeamInfoItem>, used to parse the real server body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SearchTljTeamHttpType4 : a_2<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoItem>>()
