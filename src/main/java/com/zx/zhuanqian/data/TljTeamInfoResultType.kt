/*
 * Gson type token holding BaseParam<TljTeamInfoItem> so its generic argument survives erasure at
 * runtime.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken
import com.zx.zhuanqian.data.DataApiImplCty.BaseParam
import com.zx.zhuanqian.data.DataApiImplCty.TljTeamInfoItem

class TljTeamInfoResultType : TypeToken<BaseParam<TljTeamInfoItem>>() {}
