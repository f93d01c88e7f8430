/*
 * Error 3, with the currently-initializing reason, for calls made while config init is ongoing.
 */
package unnamed

import com.vungle.ads.internal.protos.Sdk

internal class ConfigInitOngoingError : ApiError(
    errorCode = 3,
    reason = Sdk.SDKError.b.CURRENTLY_INITIALIZING,
    errorMessage = "Config: Init Ongoing"
) {

}
