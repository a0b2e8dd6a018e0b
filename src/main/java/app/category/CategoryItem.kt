/*
 * Category with three optional strings, built from a database row map by parseRow or moved between
 * Android components as a Parcelable.
 */
package app.category

import android.os.Parcel
import android.os.Parcelable
import com.wj.ktutils.db.MapRowParser

data class CategoryItem(
    var name: String? = null,
    var id: String? = null,
    var type: String? = null
) : Parcelable, MapRowParser<CategoryItem> {

    /**
     * Returns a new item and leaves this one untouched; missing or null columns stay null, and
     * other values pass through toString, so an id of 5 becomes "5".
     */
    override fun parseRow(columns: Map<String, Any?>): CategoryItem {
        val item = CategoryItem()
        if(columns["name"] != null){
            item.name = columns["name"].toString()
        }
        if(columns["id"] != null){
            item.id = columns["id"].toString()
        }
        if(columns["type"] != null){
            item.type = columns["type"].toString()
        }
        return item
    }

    /**
     * The reads must follow writeToParcel's order: name, id, then type.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(id)
        writeString(type)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Android looks up CREATOR as a static field.
         */
        @JvmField
        val CREATOR = CategoryItemCreator()
    }
    class CategoryItemCreator : Parcelable.Creator<CategoryItem> {
        override fun createFromParcel(source: Parcel): CategoryItem = CategoryItem(source)

        override fun newArray(size: Int): Array<CategoryItem?> = arrayOfNulls(size)
    }
}
