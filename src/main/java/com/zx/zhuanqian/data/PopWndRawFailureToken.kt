/*
 * Wildcard BaseParam type used to serialize the failure and non-2xx results.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class PopWndRawFailureToken : TypeToken<DataApiImplCty.BaseParam<*>>(){}
