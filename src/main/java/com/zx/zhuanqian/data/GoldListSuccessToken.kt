/*
 * Gson target type BaseParam<ArrayList<GoldListItem>> for parsing a successful list body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GoldListSuccessToken: TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.GoldListItem>>>()
