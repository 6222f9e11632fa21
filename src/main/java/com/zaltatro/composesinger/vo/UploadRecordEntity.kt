/*
 * Holds one uploaded song's file, text, cover, author, id and voice type.
 */
package com.zaltatro.composesinger.vo

data class UploadRecordEntity(
    val filename: String,
    val song_name: String,
    val lyrics: String,
    val cover_url: String,
    val author:String,
    val song_id:String,
    val voice_type:Int,
)
