/*
 * Lists game speed choices, each with a turn time; IMMEDIATE uses zero.
 */
package com.garvirel.influence.model

import unnamed.LocalizedStrings3 as SettingLabels

enum class GameSpeedSetting(val turnTime: Float) : Setting {
    IMMEDIATE(0f),
    FAST(0.25f),
    NORMAL(0.4f),
    SLOW(0.6f);

    override fun settingName() = SettingLabels.GameSpeedStrings.labelFor(this)
}
