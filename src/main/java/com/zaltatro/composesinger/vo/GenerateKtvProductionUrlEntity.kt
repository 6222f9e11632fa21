/*
 * Holds a nullable url and a nullable backUpUrl alternative.
 */
package com.zaltatro.composesinger.vo

data class GenerateKtvProductionUrlEntity(
    val url: String?, //下载地址
    val backUpUrl: String? //备用地址
)
