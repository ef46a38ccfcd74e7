/*
 * Holds one decoded key or value together with its format flags and raw bytes.
 */
package io.alrelin.views.clients.consumer

data class KeyValue(
        val serde: ConsumeSerdeTypeModel,
        val isJsonish: Boolean,
        val isAvro: Boolean,
        val isBytes: Boolean,
        val asString: String?,
        val raw: ByteArray?,
        val size: Int
) {
    /**
     * Computed once at construction from whether the raw bytes are null.
     */
    val isNull: Boolean = raw == null
}
