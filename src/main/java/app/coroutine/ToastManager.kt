/*
 * Queues toast requests in an unlimited channel and shows them one at a time from a single
 * consumer coroutine. showToast starts that consumer on its first call, then sends a ToastData
 * from a coroutine on the IO context. The consumer builds one Toast and updates its text, duration
 * and gravity for each message.
 */
package app.coroutine

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import com.zx.common.utils.ActivityStackManager
import com.zx.common.utils.Mock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * toast管理器
 */
object ToastManager {
    var toastMaker: ((Context, CharSequence, Int) -> Toast?)? = null
        private set

    /**
     * Capacity Int.MAX_VALUE means send never suspends, and lazy delays creating the channel until
     * first use.
     */
    private val queueChannel = lazy { Channel<ToastData>(Int.MAX_VALUE) }

    val lazyChannel: Channel<ToastData>
        get() = queueChannel.value

    val channel: Channel<ToastData>
        get() = lazyChannel

    val scope = ToastScope

    var started = false

    object ToastScope : CoroutineScope {
        override val coroutineContext: CoroutineContext
            get() = CoroutineHelpers.mainContext
    }

    fun startConsumer() {
        scope.launch(CoroutineHelpers.mainContext) {
            started = true
            // the same toast instance is reused for every queued message
            var toastRef: Toast? = null
            for (q in channel) {
                // Null or empty text is dropped before any Toast is created.
                if (q.text.isNullOrEmpty()) {
                    // ignore
                } else
                    try {
                        // Only the first message builds the Toast: the registered maker is tried,
                        // and makeText is used when no maker is set or it returns null.
                        toastRef = toastRef ?: toastMaker?.invoke(
                            ActivityStackManager.getApplicationContext(),
                            q.text,
                            q.duration
                        )
                            ?: Toast.makeText(
                                ActivityStackManager.getApplicationContext(),
                                q.text, q.duration
                            )
                        toastRef?.setText(q.text)
                        toastRef?.setDuration(q.duration)
                        toastRef?.setGravity(q.gravity, 0, 0)
                        toastRef?.show()
                    } catch (e: Throwable) {
                        // The error goes to Mock.mock and the loop moves on to the next message.
                        Mock.mock(e)
                    }
            }
        }
    }

    /**
     * Takes effect only if called before the first toast is built, because that Toast is then
     * reused.
     */
    fun registerToastMaker(maker: (Context, CharSequence, Int) -> Toast?) {
        toastMaker = maker
    }

    fun showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT, gravity: Int = Gravity.CENTER) {
        // The first call sets the flag and launches the consumer, so later calls skip this block.
        if (!started) {
            started = true
            startConsumer()
        }
        scope.launch(CoroutineHelpers.ioContext) {
            // started is set before the consumer is launched, so this no longer waits.
            while (!started) {
                // 直到启动消费通道
                delay(200)
            }
            channel.send(ToastData(text, duration, gravity))
        }
    }
}
