package com.zaltatro.composesinger.vo

import com.chad.library.adapter.base.d.a_2

data class MessageEntity<T>(
    val id: String,
    val type: Int,
    var avatar: String,
    val nickname: String,
    val data: T,
    val content: String,
    val createTime: String,
    val userId: String
) : a_2 {
    /**
     * The adapter picks the item layout from this value, so type must match a registered layout.
     */
    override fun getItemType(): Int {
        return type
    }

    var gSingerUserName: String? = null
    var gSingerAvatar: String? = null

    var subType = 0
}
