/*
 * Defines a fixed AdError with code 10010, AD_NOT_LOADED and a retrieval-failure message.
 */
package unnamed

import com.vungle.ads.internal.protos.Sdk

class AdNotLoadedError :
  AdError(
    10010,
    Sdk.SDKError.b.AD_NOT_LOADED,
    "Failed to retrieve the ad object.",
  )
