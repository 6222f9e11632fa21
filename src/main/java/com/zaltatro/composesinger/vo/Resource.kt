/*
 * Wraps a result in one of three Status values, with optional data, a message, an error code and
 * request parameters. The companion factories build each state. Callers read status first and then
 * data, which may be null in any state. requestParams, when given, is a pair of maps that goes
 * along with the result unchanged.
 */
package com.zaltatro.composesinger.vo

/**
 * The out variance lets a Resource<Sub> be used where a Resource<Super> is expected.
 */
data class Resource<out T>(
    val status: Status,
    val data: T?,
    val message: String? = null,
    val errorCode: Int = 0,
    val requestParams: Pair<Map<String, Any?>, Map<String, Any?>>? = null
) {
    companion object {
        fun <T> success(
            data: T?,
            requestParams: Pair<Map<String, Any?>, Map<String, Any?>>? = null
        ): Resource<T> =
            Resource(Status.SUCCESS, data, requestParams = requestParams)

        /**
         * Only error sets a message, and its errorCode defaults to -1, while success and loading
         * keep the default 0.
         */
        fun <T> error(
            msg: String,
            data: T?,
            errorCode: Int = -1,
            requestParams: Pair<Map<String, Any?>, Map<String, Any?>>? = null
        ): Resource<T> =
            Resource(Status.ERROR, data, msg, errorCode, requestParams)

        fun <T> loading(
            data: T?,
            requestParams: Pair<Map<String, Any?>, Map<String, Any?>>? = null
        ): Resource<T> =
            Resource(Status.LOADING, data, requestParams = requestParams)
    }
}
