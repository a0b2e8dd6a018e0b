/*
 * A Gson type token for BaseParam carrying TljInviteItem, kept at runtime by the anonymous
 * subclass.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class InviteInfoOuterType :
    TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljInviteItem>>() {}
