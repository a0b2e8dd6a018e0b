/*
 * Captures BaseParam<ArrayList<Double>> so Gson reads the list elements as doubles.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class SystemWithdrawInfoTypedFailureToken : TypeToken<DataApiImplCty.BaseParam<ArrayList<Double>>>(){}
