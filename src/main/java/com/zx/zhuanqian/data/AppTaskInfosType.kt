package com.zx.zhuanqian.data

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for a single AppTaskInfo object, not a list.
 */
class AppTaskInfosType : TypeToken<LocalRewardSystem.AppTaskInfo>()
