/*
 * IllegalStateException that keeps the failing request's BaseResponse so a catcher can inspect it.
 */
package com.garvirel.influence.backend.response

class UnsuccessfulRequestError(message: String, val baseResponse: BaseResponse) : IllegalStateException(message)
