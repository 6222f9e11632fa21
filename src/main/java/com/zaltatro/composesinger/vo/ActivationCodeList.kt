/*
 * Gson response with two optional lists of activation codes under the JSON keys personal and
 * activation_code; a list stays null when its key is absent.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

class ActivationCodeList {

    @SerializedName("personal")
    var personalList: List<ActivationCode>? = null

    @SerializedName("activation_code")
    var activationCodeList: List<ActivationCode>? = null

    data class ActivationCode(val code: String, @SerializedName("is_used") val isUsed: Int, val userId: String)
}
