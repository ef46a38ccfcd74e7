/*
 * Hands back the generatorOptionsProperty of the bytes data settings it receives.
 */
package io.alrelin.views.clients

internal object BytesDataSettingsModelGeneratorOptions {
    fun get(receiver: ProduceDataSettings.BytesDataSettings) = receiver.generatorOptionsProperty
}
