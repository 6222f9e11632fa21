/*
 * Holds one published work read from JSON; each SerializedName annotation binds a snake_case key
 * to a camelCase property, so the key names, not the property names, must match the payload. As a
 * data class it gets value-based equality, copy and toString.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

/**
 * The id property has no annotation, so it binds to a key spelled exactly id; the release, review
 * and block flags stay integers rather than booleans.
 */
data class PublishProduct(
    @SerializedName("synthetize_hash") val synthetizeHash: String,
    val id: String,
    @SerializedName("detail_url") val detailUrl: String,
    @SerializedName("released_at") val releasedAt: String,
    @SerializedName("newest_detail_id") val newestDetailId: String,
    @SerializedName("detail_id") val detailId: String,
    @SerializedName("desc") val desc: String,
    @SerializedName("lyric") val lyric: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("filename") val fileName: String,
    @SerializedName("block_reason") val blockReason: String,
    @SerializedName("singer") val singer: String,
    @SerializedName("title") val title: String,
    @SerializedName("imgurl") val imgUrl: String,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("review_message") val reviewMessage: String,
    @SerializedName("released_detail_id") val releasedDetailId: String,
    @SerializedName("is_released") val isReleased: Int,
    @SerializedName("review_status") val reviewStatus: Int,
    @SerializedName("userid") val userId: Long,
    @SerializedName("is_blocked") val isBlocked: Int,
    @SerializedName("singer_template_id") val singerTemplateId: String,
    @SerializedName("singer_cn_name") val singerName: String
)
