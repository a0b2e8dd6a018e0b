/*
 * Captures BaseParam<ArrayList<WithdrawListItem>> so Gson keeps the list's element type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class WithdrawListType2 : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WithdrawListItem>>>() {}
