/*
 * Describes one named settings group, its content, and whether a separator follows it.
 */
package io.alrelin.kstreams.reset

internal data class KafkaStreamsResetSetting(
    val name: String,
    val separatorBelow: Boolean = false,
    val content: SettingContent
)
