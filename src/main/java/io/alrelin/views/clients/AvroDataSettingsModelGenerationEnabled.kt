/*
 * Hands back the generationEnabledProperty of the Avro data settings it receives.
 */
package io.alrelin.views.clients

internal object AvroDataSettingsModelGenerationEnabled {
    fun get(receiver: ProduceDataSettings.AvroDataSettings) = receiver.generationEnabledProperty
}
