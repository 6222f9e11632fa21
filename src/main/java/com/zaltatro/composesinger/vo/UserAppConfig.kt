package com.zaltatro.composesinger.vo

//{"config_map":{"recommend_content":"1"}
data class UserAppConfig(
    var recommendContent: String? = "1",//判断推荐语是否是官方的1：官方的推荐语 0:自定义的推荐语
)
