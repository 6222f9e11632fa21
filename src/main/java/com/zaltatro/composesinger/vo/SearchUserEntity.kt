/*
 * Pairs optional user base info with a mutable relation that defaults to -1.
 */
package com.zaltatro.composesinger.vo

data class SearchUserEntity(
        val userBaseInfo: UserBaseInfoEntity?,
        var relation: Int = -1
)
