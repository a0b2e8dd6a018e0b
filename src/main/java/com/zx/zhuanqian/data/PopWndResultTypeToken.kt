/*
 * Gson token capturing BaseParam<PopWnd> so Gson keeps its generic argument.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class PopWndResultTypeToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.PopWnd>>()
