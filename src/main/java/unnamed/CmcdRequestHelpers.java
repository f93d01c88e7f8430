/*
 * Helpers for CMCD request configuration whose results ignore their arguments: no request keys,
 * one constant minimum value, and every key allowed.
 */
package unnamed;

import io.bidmachine.media3.exoplayer.upstream.CmcdConfiguration;

public final class CmcdRequestHelpers {
    public static RequestDataMap getRequestKeys(CmcdConfiguration.RequestConfig config) {
        return RequestDataMap.empty();
    }

    public static int getMinimumValue(CmcdConfiguration.RequestConfig config, int value) {
        // The constant equals Integer.MIN_VALUE + 1.
        return -2147483647;
    }

    public static boolean isKeyAllowed(CmcdConfiguration.RequestConfig config, String key) {
        return true;
    }
}
