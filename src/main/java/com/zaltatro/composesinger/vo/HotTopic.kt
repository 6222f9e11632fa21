package com.zaltatro.composesinger.vo

/**
 * 热门话题
 * @param name 话题名字
 * @param id 话题id
 */
data class HotTopic (
    val name:String?="",
    val id:String?=""
)
