/*
 * Parcelable news list item. writeToParcel writes the nine constructor fields and then type, and
 * the Parcel constructor reads them back in that same order, so the two must change together.
 * Equality and hash use Id only.
 */
package news.iface.models

import android.os.Parcel
import android.os.Parcelable
import news.iface.enums.NewsCategoryType

data class NewsRow(val Id: Long, val Title: String?, val CoverImgs: List<String>, val PublishTime: String?,
                   val PublishTimeStr: String?, val AuthorName: String?, val Avatar: String?,val ReadCount :Long,
                   val CommentCount : Long) :Parcelable
{

    // Throws if the parcel holds a null list where CoverImgs belongs.
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.createStringArrayList()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong()) {
            // type is read last, after the constructor fields; a null or non-enum value leaves it
            // null.
            type = parcel.readSerializable() as? NewsCategoryType
    }

    override fun equals(other: Any?): Boolean
    {
        return other != null && other is NewsRow && other.Id == this.Id
    }

    override fun hashCode(): Int
    {
        return Id.hashCode()
    }

    // As a body property, type is left out of copy, toString and componentN, so copies lose it.
    var type :NewsCategoryType? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(Id)
        parcel.writeString(Title)
        parcel.writeStringList(CoverImgs)
        parcel.writeString(PublishTime)
        parcel.writeString(PublishTimeStr)
        parcel.writeString(AuthorName)
        parcel.writeString(Avatar)
        parcel.writeLong(ReadCount)
        parcel.writeLong(CommentCount)
        parcel.writeSerializable(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Named CREATOR, as the Parcelable framework requires, so it can rebuild instances.
    companion object CREATOR : Parcelable.Creator<NewsRow> {
        override fun createFromParcel(parcel: Parcel): NewsRow {
            return NewsRow(parcel)
        }

        override fun newArray(size: Int): Array<NewsRow?> {
            return arrayOfNulls(size)
        }
    }
}
