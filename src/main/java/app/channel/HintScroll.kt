package app.channel

import com.zx.zhuanqian.widget.hintScroll.AutoHintLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.json.JSONArray

/**
 * Cycles the search bar's hint through [words], one every few seconds, while its job runs.
 */
class HintScroll(private val words: JSONArray, private val layout: AutoHintLayout) :
    suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (words.length() == 0) return
        var index = 0
        while (scope.isActive) {
            layout.showHint(words.getString(index))
            index = (index + 1) % words.length()
            delay(3000L)
        }
    }
}
