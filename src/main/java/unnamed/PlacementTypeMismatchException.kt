/*
 * An ad error for a placement whose ad type does not match, passing the placement id into the
 * message and as the last argument.
 */
package unnamed

import com.vungle.ads.internal.protos.Sdk.SDKError

internal class PlacementTypeMismatchException(placementId: String) :
    AdError(
        207,
        SDKError.b.PLACEMENT_AD_TYPE_MISMATCH,
        "$placementId Ad type does not match with placement type.",
        placementId
    )
