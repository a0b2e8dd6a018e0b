package com.zx.zhuanqian.data

import f.j.b.z.a_2

/**
 * Wildcard BaseParam type, paired with the error object built in onFailure.
 */
internal class SearchTljTeamHttpType9 : a_2<DataApiImplCty.BaseParam<*>>()
