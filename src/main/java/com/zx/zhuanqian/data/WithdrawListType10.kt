/*
 * The anonymous subclass lets Gson read the full BaseParam<ArrayList<WithdrawListItem>> type at
 * runtime.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class WithdrawListType10 : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WithdrawListItem>>>() {}
