/*
 * Wraps one lyric text string in the clean_text property.
 */
package com.zaltatro.composesinger.vo

data class LrcMock(
    val clean_text: String
)
