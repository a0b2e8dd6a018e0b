/*
 * Wildcard BaseParam type used to serialize the catch-branch 500 result.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class PopWndRawCatchToken : TypeToken<DataApiImplCty.BaseParam<*>>(){}
