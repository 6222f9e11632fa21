/*
 * A process-wide ConcurrentHashMap of profiles keyed by user id, filled in bulk.
 */
package com.zaltatro.composesinger.utils

import com.zaltatro.composesinger.vo.UserInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * The singer profiles (avatar, nickname) of the users met in content lists, by user id; a later
 * answer about the same user replaces the earlier one.
 */
val gSingerUserInfoMap: MutableMap<Long, UserInfo> = ConcurrentHashMap()

fun insertMultipleGSingerUserInfo(userInfoList: List<UserInfo>) {
    // Within one list a repeated user id keeps the last entry; an empty list changes nothing.
    userInfoList.forEach { gSingerUserInfoMap[it.userId] = it }
}
