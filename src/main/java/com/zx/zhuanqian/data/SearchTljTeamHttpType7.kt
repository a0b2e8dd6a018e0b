/*
 * Gson TypeToken for BaseParam<TljTeamInfoItem>, used to retype the parse-failure error reply.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SearchTljTeamHttpType7 : a_2<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoItem>>()
