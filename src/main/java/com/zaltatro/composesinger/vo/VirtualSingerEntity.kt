/*
 * Describes one virtual singer read from JSON, with several fields renamed from snake_case keys,
 * such as review_status to status. It is Serializable, and name, avatar and status are var so
 * callers can change them after parsing.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VirtualSingerEntity(
    val id: String?,
    @SerializedName("singer_name")
    var name: String?,
    @SerializedName("synthetize_hash")
    val synthetizeHash: String?,
    @SerializedName("synthetize_file")
    val synthetizeFile: String?,
    val level: Int,
    @SerializedName("use_count")
    val useCount: Int,
    var avatar: SingerImageEntity?,
    @SerializedName("review_status")
    var status: Int,
    @SerializedName("f0_mid")
    val f0mid: Int,
    @SerializedName("gender")
    val gender: Int
) : Serializable {
}
