/*
 * Settings line that holds a single string value to show.
 */
package io.alrelin.settings

data class SettingsLargeValue(
    val value: String
) : SettingsLine
