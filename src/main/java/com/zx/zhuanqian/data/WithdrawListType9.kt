package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

// Nothing as type argument keeps the raw BaseParam type
class WithdrawListType9 : TypeToken<DataApiImplCty.BaseParam<Nothing>>(){}
