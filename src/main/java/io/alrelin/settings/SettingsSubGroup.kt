/*
 * A named settings line that groups further lines, and those lines may be subgroups themselves.
 */
package io.alrelin.settings

data class SettingsSubGroup(
    val name: String,
    val lines: List<SettingsLine>,
) : SettingsLine
