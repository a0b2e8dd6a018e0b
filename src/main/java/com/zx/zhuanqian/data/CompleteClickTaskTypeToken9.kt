/*
 * Captures the wildcard BaseParam<*> type so Gson can serialize any BaseParam.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class CompleteClickTaskTypeToken9 : TypeToken<DataApiImplCty.BaseParam<*>>(){}
