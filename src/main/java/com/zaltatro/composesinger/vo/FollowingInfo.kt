/*
 * Gson model mapping JSON relation and t_user_id into one object.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class FollowingInfo(
    @SerializedName("relation")
    var relation:Int,
    @SerializedName("t_user_id")
    val tUserId: Long
)
