/*
 * Gson token reading the exception-path envelope back as ad-item list.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class OwnAdsCatchTypeToken : TypeToken<DataApiImplCty.BaseParam<ArrayList<DataApiImplCty.OwnAdListItem>>>()
