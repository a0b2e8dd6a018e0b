/*
 * Debug-only logging facade: each method returns at once unless AppConfig.isDebugEnabled() is
 * true. Otherwise it converts the message with toJsonSafe and passes it to the matching AppLogger
 * level. JvmStatic lets Java callers call Log.logd and the others directly.
 */
package com.zx.common.utils

import androidx.annotation.Keep
import app.coroutine.AppConfig
import app.coroutine.toJsonSafe
import app.logging.AppLogger

object Log {
    @Keep
    @JvmStatic
    fun logJson(json: Any?) {
        // Checking first means toJsonSafe never runs while debugging is off.
        if (!AppConfig.isDebugEnabled()) {
            return
        }
        AppLogger.json(json.toJsonSafe())
    }

    @Keep
    @JvmStatic
    fun logWtf(msg: Any?) {
        if (!AppConfig.isDebugEnabled()) {
            return
        }
        AppLogger.wtf(msg.toJsonSafe())
    }

    @Keep
    @JvmStatic
    fun logXml(xml: Any?) {
        if (!AppConfig.isDebugEnabled()) {
            return
        }
        AppLogger.xml(xml.toJsonSafe())
    }

    @Keep
    @JvmStatic
    fun logd(msg: Any?) {
        if (!AppConfig.isDebugEnabled()) {
            return
        }
        AppLogger.d(msg.toJsonSafe())
    }

    @Keep
    @JvmStatic
    fun loge(msg: Any?, throwable: Throwable? = null) {
        if (!AppConfig.isDebugEnabled()) {
            return
        }
        // The throwable, null by default, goes first, ahead of the converted message.
        AppLogger.e(throwable, msg.toJsonSafe())
    }

    @Keep
    @JvmStatic
    fun logv(msg: Any?) {
        if (!AppConfig.isDebugEnabled()) {
            return
        }
        AppLogger.v(msg.toJsonSafe())
    }

    @Keep
    @JvmStatic
    fun logw(msg: Any?) {
        if (!AppConfig.isDebugEnabled()) {
            return
        }
        AppLogger.w(msg.toJsonSafe())
    }

}
