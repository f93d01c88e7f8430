/*
 * Wraps ConnectMatchParams as the params of a BaseResponse subclass.
 */
package com.garvirel.influence.backend.response.duels

import com.garvirel.influence.backend.response.BaseResponse

data class ConnectMatchResponse(val params: ConnectMatchParams) : BaseResponse()
