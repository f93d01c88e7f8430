/*
 * Holds the backend base address and per-feature endpoints; every field has a default, so
 * ApiUrls() needs no arguments and copy can override single endpoints.
 */
package com.garvirel.influence.services.config

data class ApiUrls(
        val base: String = "https://api.example",
        val stats: String = "https://api.example/statistics/",
        val duels: String = "https://api.example/duels/",
        val discord: String = "https://api.example/discord/",
        val general: String = "https://api.example/general/",
        val workshop: String = "https://api.example/workshop/",
        val tournaments: String = "https://api.example/tournaments/",
        val achievements: String = "https://api.example/assets/achievements_v3/",
)
