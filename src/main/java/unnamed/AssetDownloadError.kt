/*
 * Reports a failed asset download as error 117; a null status code shows as "null" in the message.
 */
package unnamed

import com.vungle.ads.internal.protos.Sdk

internal class AssetDownloadError(
    url: String,
    code: Int? = null,
    placementId: String? = null
) : ApiError(
    errorCode = 117,
    reason = Sdk.SDKError.b.ASSET_FAILED_STATUS_CODE,
    errorMessage = "Asset fail to download: $url, Error code:${code}",
    placementId = placementId
)
