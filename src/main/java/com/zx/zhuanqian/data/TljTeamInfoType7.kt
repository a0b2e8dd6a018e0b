/*
 * Type token of BaseParam<TljTeamInfoItem>, used to parse the exception-path error JSON back.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljTeamInfoItem

class TljTeamInfoType7 : TypeToken<BaseParam<TljTeamInfoItem>>() {}
