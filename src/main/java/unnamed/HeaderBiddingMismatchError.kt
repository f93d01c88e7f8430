/*
 * Reports, with code 222, that a placement's header bidding status disagrees with loadAd
 * parameters.
 */
package unnamed

import com.vungle.ads.internal.protos.Sdk

public class HeaderBiddingMismatchError(placementId: String) : AdError(
  222,
  Sdk.SDKError.Reason.INVALID_WATERFALL_PLACEMENT_ID,
  "$placementId header bidding status does not match with loadAd parameters",
  placementId,
)
