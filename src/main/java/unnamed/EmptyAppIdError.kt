/*
 * Ad error for an empty app ID, reported as INVALID_APP_ID with code 2.
 */
package unnamed

import com.vungle.ads.internal.protos.Sdk

class EmptyAppIdError :
    AdError(
        2,
        Sdk.SDKError.Reason.INVALID_APP_ID,
        "App ID is empty",
    )
