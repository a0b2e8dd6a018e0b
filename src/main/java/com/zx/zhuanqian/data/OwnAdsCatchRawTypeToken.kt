package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

/**
 * Serialisation type for the exception placeholder; Any lets Gson write its fields by their
 * runtime types.
 */
class OwnAdsCatchRawTypeToken : TypeToken<DataApiImplCty.BaseParam<Any>>()
