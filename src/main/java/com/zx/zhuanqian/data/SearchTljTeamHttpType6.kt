package com.zx.zhuanqian.data

import f.j.b.z.a_2

/**
 * Wildcard BaseParam type, paired with the error object when parsing throws.
 */
internal class SearchTljTeamHttpType6 : a_2<DataApiImplCty.BaseParam<*>>()
