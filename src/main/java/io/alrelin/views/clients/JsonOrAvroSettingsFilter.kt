package io.alrelin.views.clients

/**
 * Filters [ProduceDataSettings] to retain those subclasses that offer the ability to auto-generate payloads:
 * [ProduceDataSettings.JsonDataSettings] and [ProduceDataSettings.AvroDataSettings].
 */
internal object JsonOrAvroSettingsFilter : (ProduceDataSettings?) -> Boolean {

    // this will return true for json or avro otherwise false
    override fun invoke(sd: ProduceDataSettings?) =
        sd is ProduceDataSettings.JsonDataSettings || sd is ProduceDataSettings.AvroDataSettings
}
