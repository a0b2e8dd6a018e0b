/*
 * A Gson type token capturing BaseParam with a wildcard payload; the subclass keeps the type at
 * runtime.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class InviteInfoCatchRawType : TypeToken<DataApiImplCty.BaseParam<*>>() {}
