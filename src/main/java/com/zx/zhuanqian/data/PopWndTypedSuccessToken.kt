/*
 * BaseParam<PopWnd> type used to parse a successful response body.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class PopWndTypedSuccessToken : TypeToken<DataApiImplCty.BaseParam<DataApiImplCty.PopWnd>>(){}
