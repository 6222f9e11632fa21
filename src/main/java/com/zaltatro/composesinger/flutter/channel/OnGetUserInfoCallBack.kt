/*
 * Callback contract for getUserInfo: it returns the user with a login flag, or error details from
 * Flutter.
 */
package com.zaltatro.composesinger.flutter.channel

import com.zaltatro.composesinger.flutter.model.UserInfo

interface OnGetUserInfoCallBack {
    fun isUserInfoLoginSuccess(userInfo: UserInfo?, isLogin: Boolean = false)
    fun userInfoError(errorCode: String?, errorMessage: String?, errorDetails: Any?)
}
