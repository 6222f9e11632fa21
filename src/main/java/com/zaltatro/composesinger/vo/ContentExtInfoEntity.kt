/*
 * Gson model holding four lists of extra content info. Each list is read from a snake_case JSON
 * key and is null when that key is absent.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class ContentExtInfoEntity(
        @SerializedName("following_info")
        val followingInfo: List<FollowingInfo>?,
        @SerializedName("like_info")
        val likeInfo: List<LikeInfo>?,
        @SerializedName("user_info")
        val userInfo: List<UserInfo>?,
        @SerializedName("comment_info")
        val commentInfo: List<CommentInfo>?
)
