/*
 * Hands back the fixedProperty of the Avro data settings it receives.
 */
package io.alrelin.views.clients

internal object AvroDataSettingsModelFixed {
    fun get(receiver: ProduceDataSettings.AvroDataSettings) = receiver.fixedProperty
}
