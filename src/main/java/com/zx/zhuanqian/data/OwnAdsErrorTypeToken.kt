package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

/**
 * 服务器错误时Gson数据类型
 */
class OwnAdsErrorTypeToken : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>>()
