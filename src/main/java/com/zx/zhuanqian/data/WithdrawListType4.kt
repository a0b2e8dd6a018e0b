/*
 * Type token giving Gson the generic BaseParam<ArrayList<WithdrawListItem>> shape.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class WithdrawListType4 : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WithdrawListItem>>>() {}
