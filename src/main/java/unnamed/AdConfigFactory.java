/*
 * Static helpers that return the load and show configuration builders for a rewarded interstitial
 * ad by passing the call straight to the given ad API.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.FullScreenAd;
import com.facebook.ads.internal.api.RewardedInterstitialAdApi;

public final class AdConfigFactory {
    public static Ad.LoadConfigBuilder createLoadConfig(RewardedInterstitialAdApi api) {
        return api.buildLoadAdConfig();
    }

    public static FullScreenAd.ShowConfigBuilder createShowConfig(RewardedInterstitialAdApi api) {
        return api.buildShowAdConfig();
    }
}
