package io.alrelin.settings

/**
 * Common type for everything a SettingsGroup can list.
 */
interface SettingsLine
