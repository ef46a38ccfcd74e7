/*
 * A singleton consume-from choice tagged "earliest", whose default is itself.
 */
package io.alrelin.views.clients.consumer

object Earliest : ConsumeFrom, WithDefaultValue<ConsumeFrom> {
    override val discriminant = "earliest"
    override fun default() = this
}
