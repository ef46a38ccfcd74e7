/*
 * Hands back the serializerConfigsProperty of the Avro data settings it receives.
 */
package io.alrelin.views.clients

internal object AvroDataSettingsModelSerializerConfigs {
    fun get(receiver: ProduceDataSettings.AvroDataSettings) = receiver.serializerConfigsProperty
}
