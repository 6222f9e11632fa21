package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

//作品信息
data class ProductInfo(
    val title: String,//作品标题
    val lyric: String,//歌词
    @SerializedName("desc") val description: String,//作品描述
    @SerializedName("imgurl") val singerImg: String,//歌手图片地址
    @SerializedName("synthetize_hash") val synthetizeHash: String,//歌曲hash
    @SerializedName("filename") val fileName: String,//歌曲名称
    val singer: String, //歌手名称
    val singer_template_id: String,//选的哪个歌手id
    @SerializedName("singer_cn_name") val singerCnName: String,//选的哪个歌手的名称
    @SerializedName("topic_ids") val topicIds: String? = "",//话题id
    @SerializedName("topic_list") val topic_list: String? = "",//话题列表
    @SerializedName("bgm_id") val bgmId: String = "",//伴奏id
    @SerializedName("draft_id") val draftId: String = "",//草稿id
    @SerializedName("opus_type") val opusType: Int = 1,//作品的创作类型
    @SerializedName("is_show") val isShow: Int = 0,//作品是否只自己可见
    @SerializedName("old_task_id") val oldTaskId: Int = 0,//旧的task_id
    @SerializedName("material_id") val materialId: Long = 0,//素材id
)
