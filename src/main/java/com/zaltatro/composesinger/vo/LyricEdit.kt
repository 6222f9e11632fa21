/*
 * Holds an editable lyric under a fixed title; setting content notifies data-binding observers,
 * and isDefaultLyric checks its text.
 */
package com.zaltatro.composesinger.vo

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import java.util.regex.Pattern

/**
 * 歌词修改实体类
 */
data class LyricEdit(
    val title: String
) : BaseObservable() {
    @Bindable
    var content: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(34)
        }

    fun isDefaultLyric(): Boolean {
        // matches() needs the whole content to be one or more 啦 characters: "啦啦" passes, "啦a"
        // fails.
        val pattern = Pattern.compile("^啦+$")
        val result = pattern.matcher(content)
        return result.matches()
    }
}
