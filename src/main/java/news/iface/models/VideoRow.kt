/*
 * Carries one video's metadata and lets it pass through an Android Parcel. The secondary
 * constructor reads fields in exactly the order writeToParcel writes them, ending with the extra
 * mutable type, which sits outside the primary constructor. CREATOR is the Parcelable factory that
 * calls that constructor. Equality and hashing use only Id, so two rows with the same Id count as
 * equal even when other fields differ.
 */
package news.iface.models

import android.os.Parcel
import android.os.Parcelable
import news.iface.enums.VideoCategoryType

/**
 * 视频对象
 */
data class VideoRow(
        /**
         * 视频Id
         */
        val Id: Long,
        /**
         * 频道ID
         */
        val VideoCategoryType: VideoCategoryType,
        /**
         * 标题
         */
        val Title: String?,
        /**
         * 封面图片地址
         */
        val CoverImg: String?,
        /**
         * 视频文件地址
         */
        val VideoUrl: String?,
        /**
         * 视频作者名称
         */
        val AuthorName: String?,
        /**
         * 头像地址
         */
        val Avatar: String?,
        /**
         * 发布时间字符串（"2018-05-21 10:00:00"格式）
         */
        val PublishTime: String?,
        /**
         * 发布时间字符串（"8小时前"）
         */
        val PublishTimeStr: String?,
        /**
         * 留言数量
         */
        val CommentCount: Long,
        /**
         * 点赞数量
         */
        val ZanCount: Long,
        /**
         * 踩
         */
        val CaiCount: Long,
        /**
         * 播放次数
         */
        val PlayCount: Long,
        /**
         * 视频时长（秒）
         */
        val Duration: Int,
        /**
         * 视频时长
         */
        val DurationStr: String?,
        /**
         * 来源网址
         */
        val SourceUrl: String?
) : Parcelable {

    /**
     * Kept outside the primary constructor, so the data-class copy, toString and component
     * functions ignore it; it is carried through parcels as the last value.
     */
    var type: VideoCategoryType? = null

    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readSerializable() as VideoCategoryType,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()) {
        // Read last because writeToParcel writes it last; the safe cast leaves type null when a
        // null was written.
        type = parcel.readSerializable() as? VideoCategoryType
    }

    override fun equals(other: Any?): Boolean {
        return (other is VideoRow && other.Id == Id)
    }

    /**
     * Hashing uses Id alone, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return Id.hashCode()
    }

    /**
     * Write order must match the Parcel constructor read for read; adding or reordering a field
     * here without doing the same there shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(Id)
        parcel.writeSerializable(VideoCategoryType)
        parcel.writeString(Title)
        parcel.writeString(CoverImg)
        parcel.writeString(VideoUrl)
        parcel.writeString(AuthorName)
        parcel.writeString(Avatar)
        parcel.writeString(PublishTime)
        parcel.writeString(PublishTimeStr)
        parcel.writeLong(CommentCount)
        parcel.writeLong(ZanCount)
        parcel.writeLong(CaiCount)
        parcel.writeLong(PlayCount)
        parcel.writeInt(Duration)
        parcel.writeString(DurationStr)
        parcel.writeString(SourceUrl)
        parcel.writeSerializable(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoRow> {
        override fun createFromParcel(parcel: Parcel): VideoRow {
            return VideoRow(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<VideoRow?> {
            return arrayOfNulls(size)
        }
    }
}
