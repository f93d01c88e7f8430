/*
 * Base for backend replies: the result string is compared with two constants to report failure or
 * success.
 */
package com.garvirel.influence.backend.response

open class BaseResponse {
    companion object {
        const val RESULT_FAIL = "fail"
        const val RESULT_SUCCESS = "success"
    }
    var result: String? = null
    var message: String = ""

    /**
     * A null or any other result makes both this check and isSuccess false.
     */
    fun isFailed(): Boolean {
        return this.result == RESULT_FAIL
    }

    fun isSuccess(): Boolean {
        return this.result == RESULT_SUCCESS
    }
}
