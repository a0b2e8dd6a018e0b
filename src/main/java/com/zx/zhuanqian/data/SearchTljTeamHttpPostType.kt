/*
 * Gson TypeToken capturing BaseParam<TljTeamInfoItem> so parsing keeps the payload type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken as a_2

internal class SearchTljTeamHttpPostType : a_2<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoItem>>()
