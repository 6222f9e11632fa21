/*
 * Comment request body; childrenId is serialized as the JSON key childrenid.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class AddCommentRequestEntity(val content: String, @SerializedName("childrenid") val childrenId: String)
