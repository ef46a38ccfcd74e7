/*
 * Predicate that is true only for a non-null serde type accepted by isAvro.
 */
package io.alrelin.views.clients.consumer

internal object KeyIsAvro : (ConsumeSerdeType?) -> Boolean {
    override fun invoke(serdeType: ConsumeSerdeType?) = serdeType != null && ConsumeSerdeType.isAvro(serdeType)
}
