/*
 * Gson token for parsing a successful ad-list body into BaseParam.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class OwnAdsSuccessTypeToken : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>>()
