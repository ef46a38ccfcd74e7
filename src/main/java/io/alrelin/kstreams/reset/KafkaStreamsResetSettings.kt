/*
 * Ordered list of the settings groups that make up the reset settings.
 */
package io.alrelin.kstreams.reset

internal data class KafkaStreamsResetSettings( val groups: List<KafkaStreamsResetSetting>)
