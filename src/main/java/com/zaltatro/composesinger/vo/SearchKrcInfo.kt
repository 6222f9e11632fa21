/*
 * Holds the reply of a lyric search: the expiry, rights flags, error code and message, UGC counts
 * and candidate names, plus an optional list of Candidates. Each candidate describes one lyric
 * match, with its IDs, names, duration, score and type codes.
 */
package com.zaltatro.composesinger.vo

data class SearchKrcInfo(
    val expire: Long,
    val has_complete_right: Int,
    val ugc: String,
    val status: Int,
    val companys: String,
    val ugccandidates: List<String>,
    val keyword: String,
    val info: String,
    val errcode: Int,
    val ugccount: Int,
    val proposal: String,
    val errmsg: String,
    val candidates: List<Candidates>? = null
){

    /**
     * Being an inner class, each Candidates instance holds a reference to an enclosing
     * SearchKrcInfo and can only be created through one.
     */
    inner class Candidates{
        /**
         * Each field is mutable and starts as null, zero or false until assigned.
         */
        var accesskey:String? = null
        var adjust:Int = 0
        var can_score:Boolean = false
        var id:String? = null
        var krctype:Int = 0
        var nickname:String? = null          // 用户昵称
        var originame:String? = null
        var origiuid:String? = null            // 原唱用户ID
        var product_from:String? = null
        var soundname:String? = null
        var duration:Long = 0L
        var singer:String? = null
        var hitlayer:Int = 0
        var language:String? = null
        var score:Int = 0
        var song:String? = null
        var sounduid:String? = null
        var transname:String? = null
        var transuid:String? = null
        var uid:String? = null
        /**
         * Nullable, unlike the outer class's ugccandidates list.
         */
        var lyric_comment_mark: List<String>? = null
        var contenttype:Int = 0
    }
}
