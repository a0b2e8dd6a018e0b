/*
 * Gson type token for BaseParam wrapping an ArrayList of WithdrawListItem.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class WithdrawListType : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.WithdrawListItem>>>() {}
