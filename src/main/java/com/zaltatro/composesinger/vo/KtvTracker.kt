/*
 * Plain holder for a track's main and backup URLs, file details and result codes; it is not
 * Parcelable.
 */
package com.zaltatro.composesinger.vo

import java.util.ArrayList

data class KtvTracker(val backupUrl: ArrayList<String>, val fileName: String, val url: String,
                      val extName: String, val bitRate: Int, val timeLength: Int,
                      val error_code: Int, val status: Int, val fileSize: Long)
