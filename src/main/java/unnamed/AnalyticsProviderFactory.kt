/*
 * Chooses an analytics store by probing at runtime for metrics library classes, the newer one
 * first, and falls back to a default store when neither is present.
 */
package unnamed

object AnalyticsProviderFactory {
    fun createAnalytics(): FileStore {
        return if (ClassLookup.exists("io.appmetrica.analytics.AppMetrica")) {
            AppMetricaStore()
        } else if (ClassLookup.exists("com.yandex.metrica.YandexMetrica")) {
            YandexMetricaStore()
        } else {
            DefaultFileStore()
        }
    }
}
