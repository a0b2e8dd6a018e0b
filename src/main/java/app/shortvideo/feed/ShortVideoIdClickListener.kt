/*
 * Click handler that posts the row's Id on the showKuaishouShortvideo event, which
 * ShortVideoTabFragment answers by switching to page 0. A null Id posts nothing.
 */
package app.shortvideo.feed

import android.view.View

import app.events.EventNames
import com.jeremyliao.liveeventbus.LiveEventBus as EventBus
import news.iface.models.ShortVideoRow

class ShortVideoIdClickListener(private val item: Any): View.OnClickListener {
    override fun onClick(v: View?) {
        val vid = (item as ShortVideoRow).Id
        vid?.apply {
            EventBus.get(EventNames.showKuaishouShortvideo, String::class.java).post(this)
        }
    }
}
