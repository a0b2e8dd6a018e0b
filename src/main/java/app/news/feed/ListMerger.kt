/*
 * Rx zip combiner that returns a new list holding every item of the second list first, then the
 * first list's items.
 */
package app.news.feed

import app.factory.Item as BaseItem
import io.reactivex.functions.BiFunction

object ListMerger : BiFunction<List<BaseItem>, List<BaseItem>, List<BaseItem>> {
    override fun apply(t1: List<BaseItem>, t2: List<BaseItem>): List<BaseItem> {
        val list = ArrayList<BaseItem>()
        list.addAll(t2)
        list.addAll(t1)
        return list
    }
}
