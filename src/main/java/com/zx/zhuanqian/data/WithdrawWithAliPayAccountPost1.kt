package com.zx.zhuanqian.data

import f.j.b.z.a_2

/**
 * Passes BaseParam<Any?>? as the type argument of a_2 and declares no members.
 */
class WithdrawWithAliPayAccountPost1 : a_2<DataApiImplCty.BaseParam<Any?>?>()
