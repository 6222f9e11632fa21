/*
 * Turns a Retrofit Response or a thrown error into one of three subclasses that callers match on:
 * SuccessApiResponse with the body, EmptyApiResponse, or ApiErrorResponse with text and code.
 */
package com.zaltatro.composesinger.network

import com.zaltatro.composesinger.vo.BaseResultEntity
import retrofit2.Response

/**
 * The result of one call: a body, an empty body, or an error with its message and code.
 */
sealed class ApiResponse<T> {
    companion object FACTORY {
        /**
         * A thrown error always gets code -2, used both for the message lookup and as errorCode.
         */
        fun <T> create(error: Throwable): ApiErrorResponse<T> =
            ApiErrorResponse(ErrorMessages.INSTANCE.toMessage(-2, error.message), -2)

        fun <T> create(response: Response<T>): ApiResponse<T> {
            if (response.isSuccessful) {
                val body = response.body()
                // A refusal comes as status 0 with its code and text in the envelope, as the screens' errorCode checks expect.
                if (body is BaseResultEntity && body.status == 0 && body.errCode != 0) {
                    return ApiErrorResponse(body.error ?: "", body.errCode)
                }
                // A 2xx reply with a null body or code 204 is empty; any other body, including an
                // envelope with status 0 and errCode 0, counts as success.
                return if (body == null || response.code() == 204) EmptyApiResponse() else SuccessApiResponse(body)
            }
            val msg = response.errorBody()?.string()
            // The text is the error body when it is non-empty, else the HTTP reason phrase, and
            // ErrorMessages maps it together with the HTTP code.
            return ApiErrorResponse(ErrorMessages.INSTANCE.toMessage(response.code(), if (msg.isNullOrEmpty()) response.message() else msg), response.code())
        }
    }
}

class EmptyApiResponse<T> : ApiResponse<T>()

data class SuccessApiResponse<T>(val body: T) : ApiResponse<T>()

data class ApiErrorResponse<T>(private val errorMessage: String, val errorCode: Int) : ApiResponse<T>() {
    fun getErrorMessage(): String = errorMessage
}
