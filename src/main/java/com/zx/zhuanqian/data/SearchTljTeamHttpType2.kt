/*
 * Gson TypeToken for BaseParam<TljTeamInfoItem>, used to retype the non-2xx error reply.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SearchTljTeamHttpType2 : a_2<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoItem>>()
