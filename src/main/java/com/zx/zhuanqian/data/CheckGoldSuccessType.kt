/*
 * Gson type token for BaseParam<GoldCoins>, used to parse a successful check-gold body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.GoldCoins

class CheckGoldSuccessType : TypeToken<BaseParam<GoldCoins>>() {

}
