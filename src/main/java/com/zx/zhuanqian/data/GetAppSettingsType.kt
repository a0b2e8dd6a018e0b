/*
 * Subclassing Gson's TypeToken captures DataApiImpl.UpdateType as a reflectable Type.
 */
package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

class GetAppSettingsType : TypeToken<DataApiImpl.UpdateType>()
