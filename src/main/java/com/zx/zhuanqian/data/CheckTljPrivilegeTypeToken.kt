/*
 * Captures the BaseParam<TljPrivilegeItem> generic type so Gson can deserialize it.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CheckTljPrivilegeTypeToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljPrivilegeItem>>() {}
