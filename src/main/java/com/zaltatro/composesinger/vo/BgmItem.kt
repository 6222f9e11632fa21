/*
 * Describes a background music entry with text-and-color tags, where only the download flag is
 * mutable and defaults to false.
 */
package com.zaltatro.composesinger.vo

data class BgmItem(
    val id: Int,
    val hash: String,
    val title: String,
    val tags: List<BgmTag>,
    val chord: String,
    val ext: String,
    var isDownloaded: Boolean = false,
) {

    data class BgmTag(val text: String, val color: String)
}
