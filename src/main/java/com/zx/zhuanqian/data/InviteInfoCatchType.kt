/*
 * A Gson type token capturing BaseParam with a TljInviteItem payload, usable for parsing invite
 * JSON.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class InviteInfoCatchType : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.TljInviteItem>>() {}
