/*
 * Gson token turning the no-reply envelope into the ad-list type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class OwnAdsFailureTypeToken : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>>()
