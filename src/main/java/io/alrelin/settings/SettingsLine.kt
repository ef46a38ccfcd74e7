/*
 * Sealed marker for settings lines, so all its implementations stay in this module.
 */
package io.alrelin.settings

sealed interface SettingsLine
