/*
 * News detail record whose identity rests on Id alone. Its companion turns one into a NewsRow by
 * serializing it to JSON and reading that text back.
 */
package news.iface.models

import app.coroutine.fromJson
import app.coroutine.toJsonSafe
import news.iface.enums.NewsCategoryType

data class NewsDetails(val Comment: String?, val NewsCategory: NewsCategoryType
                            ,val Id: Long,val Title: String?,val CoverImgs: List<String>,val PublishTime: String?,
                           val PublishTimeStr: String?,val AuthorName: String?,val Avatar: String?,val ReadCount :Long,
                           val CommentCount : Long)
{
    override fun equals(other: Any?): Boolean
    {
        return other != null && other is NewsDetails && this.Id == other.Id
    }

    /**
     * Truncates Id to Int; equal Ids still give equal hashes, which keeps this consistent with
     * equals.
     */
    override fun hashCode(): Int = Id.toInt()

    companion object
    {
        // converts by a JSON round trip
        fun parse(data : NewsDetails) : NewsRow
        {
            var v = data.toJsonSafe()
            // Throws if fromJson yields null.
            return fromJson(v, NewsRow::class.java)!!
        }
    }
}
