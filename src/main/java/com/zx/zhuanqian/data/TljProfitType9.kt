/*
 * Star-projected BaseParam token used to write the onFailure error JSON.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam

class TljProfitType9 : TypeToken<BaseParam<*>>() {}
