/*
 * Predicate that is true only when the serde type is Bytes; null yields false.
 */
package io.alrelin.views.clients.consumer

internal object KeyIsBytes : (ConsumeSerdeType?) -> Boolean {
    override fun invoke(serdeType: ConsumeSerdeType?) = serdeType == ConsumeSerdeType.Bytes
}
