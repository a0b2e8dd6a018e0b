/*
 * Gson token for the no-reply envelope typed for PopWnd data.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class PopWndFailureTypeToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.PopWnd>>()
