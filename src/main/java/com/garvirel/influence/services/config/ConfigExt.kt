/*
 * Maps remote config keys to typed, read-only extension properties on Config. Each getter reads
 * its key again on every access.
 */
package com.garvirel.influence.services.config

import com.google.gson.Gson

val Config.xmasTheme get() = getBoolean("xmas_theme")
val Config.showBanners get() = getBoolean("show_banners")
val Config.showAllowRotations get() = getBoolean("show_allow_rotations")
val Config.isPremiumEnabled get() = getBoolean("is_premium_enabled")
val Config.checkNewsPeriodHours get() = getLong("check_news_period_hours")
val Config.softUpdatePeriodDays get() = getLong("soft_update_period_days")
val Config.forcedUpdatePeriodDays get() = getLong("forced_update_period_days")
val Config.forceBetaUpdates get() = getBoolean("force_beta_updates")
val Config.testConfigKey get() = getString("test_config_key")
/**
 * Parsed from JSON with a new Gson on each read. A null string gives null.
 */
val Config.betaTesterMessage: BetaTesterMessage? get() = Gson().fromJson(getString("beta_tester_message"), BetaTesterMessage::class.java)
/**
 * A null parse falls back to a default ApiUrls(), so this property is non-null.
 */
val Config.apiUrls: ApiUrls get() = Gson().fromJson(getString("api_urls"), ApiUrls::class.java).let { it ?: ApiUrls() }
