/*
 * Contract for an option that supplies its own name as text.
 */
package com.garvirel.influence.model

interface Setting {

	fun settingName(): String
}
