/*
 * Represents a config failure as an API error with code 0 and the UNKNOWN_ERROR status.
 */
package unnamed

import com.vungle.ads.internal.protos.Sdk

internal class ConfigUnknownError : ApiError(
    code = 0,
    status = Sdk.SDKError.b.UNKNOWN_ERROR,
    message = "Config: Unknown Error",
)
