/*
 * Settings line for one option, with its binding and visibility flags.
 */
package io.alrelin.settings

data class SettingsOption(
    val name: String,
    val description: String?,
    val binding: SettingsOptionBinding,
    val enabled: Boolean = true,
    val visible: Boolean = true
) : SettingsLine
