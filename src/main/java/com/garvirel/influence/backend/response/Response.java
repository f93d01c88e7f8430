package com.garvirel.influence.backend.response;

/**
 * The answer of the older client (Backend): result and message, as every answer of the server
 * has them.
 */
public class Response extends BaseResponse {
}
