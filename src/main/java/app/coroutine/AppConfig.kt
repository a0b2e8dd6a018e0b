package app.coroutine

import android.app.Application
import android.content.Context
import android.widget.Toast
import app.logging.Timber
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Mock

/**
 * The app's settings for the shared code: debug logging, the toast maker, event and error
 * reporting, the logger and the JSON functions. The Application sets them once at start.
 */
class AppConfig private constructor() {

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    fun setToastMaker(maker: (Context, CharSequence, Int) -> Toast?) {
        ToastManager.registerToastMaker(maker)
    }

    fun setMock(handler: (Context, String) -> Unit) {
        Mock.eventHandler = handler
    }

    fun setThrowableHandler(handler: (Context, Throwable) -> Unit) {
        Mock.throwableHandler = handler
    }

    fun setLogger(init: (Timber) -> Unit) {
        init(Timber.instance)
    }

    fun setStringifier(stringifier: (Any?) -> String) {
        toJsonFunction = stringifier
    }

    fun setParser(parser: (String?, Class<*>) -> Any?) {
        fromJsonFunction = { json, type -> parser(json, type as Class<*>) }
    }

    companion object {
        private val config = AppConfig()

        @Volatile
        private var debugEnabled = false

        @JvmStatic
        fun isDebugEnabled(): Boolean = debugEnabled

        /**
         * Starts the shared code's activity tracking for [app] and returns the settings.
         */
        @JvmStatic
        fun instance(app: Application): AppConfig {
            ActivityStackManager.init(app)
            return config
        }
    }
}
