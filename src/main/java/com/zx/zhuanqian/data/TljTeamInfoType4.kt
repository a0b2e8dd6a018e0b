/*
 * Type token of BaseParam<TljTeamInfoItem>, used to parse successful team-info response bodies.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljTeamInfoItem

class TljTeamInfoType4 : TypeToken<BaseParam<TljTeamInfoItem>>() {}
