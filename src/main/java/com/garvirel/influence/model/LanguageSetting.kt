/*
 * Lists language choices with their codes and gets each label from the setting strings.
 */
package com.garvirel.influence.model

import unnamed.LocalizedStrings3 as SettingLabels

enum class LanguageSetting(val language: String) : Setting {
    ENGLISH("en"),
    RUSSIAN("ru")
    ;

    override fun settingName() = SettingLabels.LanguageStrings.labelFor(this)
}
