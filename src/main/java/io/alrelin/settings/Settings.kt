/*
 * Holds settings as a list of setting groups, kept in order.
 */
package io.alrelin.settings

data class Settings(
    val groups: List<SettingsGroup>,
)
