package com.zx.zhuanqian.data

import f.j.b.z.a_2

/**
 * Wildcard BaseParam type, paired with the BaseParam<Any> error object in the failed-status
 * branch.
 */
internal class SearchTljTeamHttpType1 : a_2<DataApiImplCty.BaseParam<*>>()
