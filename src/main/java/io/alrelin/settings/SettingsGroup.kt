/*
 * Named group of settings lines, with flags for a separator below and check-all buttons, plus an
 * optional feature.
 */
package io.alrelin.settings

import io.alrelin.common.scala.features.Feature

data class SettingsGroup(
    val name: String,
    val options: List<SettingsLine>,
    val separatorBelow: Boolean = false,
    val checkAllButtons: Boolean = false,
    val feature: Feature? = null
)
