package app.channel

import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Hands the search bar's hint words (a JSON array) to the channel pages, under "CF_MSG_HOTWORD".
 */
class SearchHintTask(private val words: String) : () -> Unit {
    override fun invoke() {
        LiveEventBus.get("CF_MSG_HOTWORD", Bundle::class.java)
            .post(Bundle().apply { putString("result", words) })
    }
}
