package com.zx.zhuanqian.data

import f.j.b.z.a_2

/**
 * Typed BaseParam<TljTeamInfoItem>, used for the failed-status result the callback receives.
 */
internal class SearchTljTeamHttpType2 : a_2<DataApiImplCty.BaseParam<DataApiImplCty.TljTeamInfoItem>>()
