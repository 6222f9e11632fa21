/*
 * Holds one production item that Gson fills from JSON, mapping the snake_case keys in each
 * SerializedName to camelCase properties. The item can be passed between Android components as a
 * Parcelable: writeToParcel writes every constructor property in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order. The body properties are not written
 * to the parcel, so a copy restored from a parcel has their defaults. The expand/collapse status
 * used by the expandable text view library is held in a private field and read and set through the
 * ExpandableStatusFix overrides.
 */
package com.zaltatro.composesinger.vo

import android.os.Parcel
import android.os.Parcelable
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix
import com.google.gson.annotations.SerializedName
import com.zaltatro.composesinger.utils.StringUtils

data class ProductionEntity(
    val id: String?,
    @SerializedName("title")
    val name: String?,
    val lyric: String?,
    @SerializedName("desc")
    val description: String?,
    @SerializedName("like_total")
    var likeCount: Int,
    @SerializedName("comment_total")
    var commentCount: Int,
    var shareCount: Int,
    @SerializedName("haslike")
    var hasLike: Boolean,
    val singer: String?,
    @SerializedName("singer_template_id")
    val singerTemplateId: String?,
    @SerializedName("imgurl")
    val singerImg: String?,
    val filename: String?,
    @SerializedName("synthetize_hash")
    val synthetizeHash: String?,
    @SerializedName("detail_url")
    val detailUrl: String?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("released_at")
    val releasedAt: String?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("review_status")
    var reviewStatus: Int = 2,
    @SerializedName("g_user")
    var user: GUser?,
    @SerializedName("singer_cn_name")
    val singerName: String?,
    @SerializedName("content_type")
    var contentType: Int = 2,
    @SerializedName("opus_type")
    val opusType: Int = 1,
    @SerializedName("review_message")
    var reviewMessage: String? = null,
    @SerializedName("bgm_id")
    var bgmId: Int? = 0,
    @SerializedName("task_id")
    var taskId: Int? = 0,
    @SerializedName("draft_id")
    var draftId: String? = "",
    @SerializedName("gj_content_id")
    val gjContentId: String? = "",
    @SerializedName("material_id")
    val materialId: Long? = 0L,
    @SerializedName("recall_mark")
    val recallMark: String? = "",
) : Parcelable, ExpandableStatusFix {

    // A plain flag kept outside the constructor, so it is neither part of equals/hashCode nor
    // parceled.
    var showReviewStatus: Boolean = false

    // Only this class, or reflection-based deserialization such as Gson, can assign this property
    // because the setter is private.
    var source = 0
        private set

    var synthetizeStatus = 2
    // Starts as STATUS_CONTRACT, and the two overrides below read and replace it.
    private var status: StatusType = StatusType.STATUS_CONTRACT

    override fun setStatus(status: StatusType) {
        this.status = status
    }

    override fun getStatus(): StatusType = status

    // Each count is formatted by StringUtils.formatNum, so the returned text follows that helper.
    fun getLikeCountFormat(): String = StringUtils.formatNum(likeCount)
    fun getCommentCountFormat(): String = StringUtils.formatNum(commentCount)
    fun getShareCountFormat(): String = StringUtils.formatNum(shareCount)

    // Read from the "is_blocked" key; the setter is private, so outside code can only read it.
    @SerializedName("is_blocked")
    var isBlock: Int = 0
        private set

    // Returns 0 because no file descriptors are written.
    override fun describeContents(): Int {
        return 0
    }

    // The order of writes here is the parcel format, so any change must be mirrored in
    // createFromParcel or later fields are read from the wrong positions.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(lyric)
        out.writeString(description)
        out.writeInt(likeCount)
        out.writeInt(commentCount)
        out.writeInt(shareCount)
        // A Boolean is stored as an Int, 1 for true and 0 for false, and the reader treats any
        // non-zero value as true.
        out.writeInt(if (hasLike) 1 else 0)
        out.writeString(singer)
        out.writeString(singerTemplateId)
        out.writeString(singerImg)
        out.writeString(filename)
        out.writeString(synthetizeHash)
        out.writeString(detailUrl)
        out.writeString(createdAt)
        out.writeString(releasedAt)
        out.writeString(updatedAt)
        out.writeInt(reviewStatus)
        // A nullable object is written as a presence flag followed by the object. A null user
        // writes only 0, so the reader creates no GUser for it.
        user?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        }?:run {
            out.writeInt(0)
        }
        out.writeString(singerName)
        out.writeInt(contentType)
        out.writeInt(opusType)
        out.writeString(reviewMessage)
        // For example, bgmId = 5 writes 1 and then 5, while null writes only 0. The reader checks
        // the flag before reading a value, so no extra Int is taken.
        bgmId?.let {
            out.writeInt(1)
            out.writeInt(it)
        }?:run {
            out.writeInt(0)
        }
        taskId?.let {
            out.writeInt(1)
            out.writeInt(it)
        }?:run {
            out.writeInt(0)
        }
        out.writeString(draftId)
        out.writeString(gjContentId)
        materialId?.let {
            out.writeInt(1)
            out.writeLong(it)
        }?:run {
            out.writeInt(0)
        }
        out.writeString(recallMark)
    }
    // The companion is named CREATOR so that Android's Parcelable lookup finds it.
    companion object CREATOR : Parcelable.Creator<ProductionEntity> {
        /**
         * Arguments are passed by position, so their order must match both the constructor and
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ProductionEntity {
            return ProductionEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                (parcel.readInt() != 0),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else GUser.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                )
        }

        /**
         * Returns an array with size null slots, for callers that need a typed array of this
         * class.
         */
        override fun newArray(size: Int): Array<ProductionEntity?> {
            return arrayOfNulls(size)
        }
    }

}
