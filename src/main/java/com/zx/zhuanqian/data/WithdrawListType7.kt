/*
 * Subclassing TypeToken keeps the WithdrawListItem element type visible to Gson.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class WithdrawListType7 : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WithdrawListItem>>>() {}
