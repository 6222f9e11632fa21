/*
 * Wraps the object under the JSON result key, null when that key is absent.
 */
package com.zaltatro.composesinger.vo

import com.google.gson.annotations.SerializedName

data class ChangeLyricSynthetizeData(@SerializedName("result") val result: ChangeLyricSynthetizeResult?)
