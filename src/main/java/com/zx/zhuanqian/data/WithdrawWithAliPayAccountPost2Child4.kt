package com.zx.zhuanqian.data

import f.j.b.z.a_2

/**
 * Its type is the target for parsing a successful response body.
 */
class WithdrawWithAliPayAccountPost2Child4 : a_2<DataApiImplCty.BaseParam<Any?>?>()
