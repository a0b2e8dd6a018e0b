package com.zx.zhuanqian.data

import f.j.b.z.a_2

/**
 * Its type argument is BaseParam with a wildcard, so no payload type is fixed.
 */
internal class SetAliPayAccountInfoHttpType1 : a_2<DataApiImplCty.BaseParam<*>>()
