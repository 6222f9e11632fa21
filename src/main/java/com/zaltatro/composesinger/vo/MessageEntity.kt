/*
 * Generic message record for a multi-item list adapter, with itemType returning type. The body
 * fields gSingerUserName, gSingerAvatar and subType are outside data-class equality and copy.
 */
package com.zaltatro.composesinger.vo

import com.chad.library.adapter.base.entity.MultiItemEntity

data class MessageEntity<T>(
    val id: String,
    val type: Int,
    var avatar: String,
    val nickname: String,
    val data: T,
    val content: String,
    val createTime: String,
    val userId: String
) : MultiItemEntity {
    override val itemType: Int
        get() = type

    var gSingerUserName: String? = null
    var gSingerAvatar: String? = null

    var subType = 0
}
