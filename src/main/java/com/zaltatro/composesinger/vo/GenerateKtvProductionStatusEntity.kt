package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

/**
 * K歌作品生成状态
 */
data class GenerateKtvProductionStatusEntity(
    val status: Int,
    @SerializedName("task_id")
    val taskId: Int, //批次号
    val progress: Int, //进度
    @SerializedName("cover_url")
    val coverUrl: String?, // 封面地址
    @SerializedName("song_name")
    val songName: String?,
    @SerializedName("synthesize_hash")
    val synthesizeHash: String?, //哈希文本
    @SerializedName("synthesize_url")
    val syntheSizeUrl: GenerateKtvProductionUrlEntity?, //下载地址
    @SerializedName("share_link")
    val shareLink: String?,  //分享短链
    @SerializedName("song_id")
    val songId: Int,
    @SerializedName("lyric")
    val lyric: String?,
    @SerializedName("singer")
    val singer: String?,
    @SerializedName("is_show")
    val isShow: Int,
    @SerializedName("gj_content_id")
    val gjContentId: String?,
    val id: Int
)
