package unnamed

/**
 * The ad events' tracker that the platform hands out (PlatformServices.getAdsTracker).
 */
interface AdsTracker

class DefaultAdsTracker : AdsTracker
