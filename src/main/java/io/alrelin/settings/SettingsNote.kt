/*
 * Settings line that carries only a text note.
 */
package io.alrelin.settings

data class SettingsNote(
    val note: String
) : SettingsLine
