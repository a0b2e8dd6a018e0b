/*
 * Supplies a Gson TypeToken describing an array of strings for JSON deserialization.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class JsonType() : TypeToken<Array<String>>() {

}
