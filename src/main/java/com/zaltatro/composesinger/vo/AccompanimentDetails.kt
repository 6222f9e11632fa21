/*
 * Immutable holder for an accompaniment's tempo, start, sections, tonics, key, signature, hashes
 * and title; speed and starttime default to 0.
 */
package com.zaltatro.composesinger.vo

data class AccompanimentDetails(
    val speed: Int = 0,
    val starttime: Int = 0,
    val sections: List<String>,
    val tonics: List<String>,
    val root: Int,
    val timesignature: String,
    val note: Int,
    val hash: String,
    val title: String,
    val wavhash: String
)
