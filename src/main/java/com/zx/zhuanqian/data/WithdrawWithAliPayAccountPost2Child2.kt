package com.zx.zhuanqian.data

import f.j.b.z.a_2

/**
 * Its type is passed to gson.j for a non-success response.
 */
class WithdrawWithAliPayAccountPost2Child2 : a_2<DataApiImplCty.BaseParam<Any?>?>()
