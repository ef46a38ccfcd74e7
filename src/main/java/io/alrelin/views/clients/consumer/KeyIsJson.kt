/*
 * Predicate that is true for non-null serde types accepted by isJsonish; null yields false.
 */
package io.alrelin.views.clients.consumer

internal object KeyIsJson : (ConsumeSerdeType?) -> Boolean {
    override fun invoke(serdeType: ConsumeSerdeType?) = serdeType != null && ConsumeSerdeType.isJsonish(serdeType)
}
