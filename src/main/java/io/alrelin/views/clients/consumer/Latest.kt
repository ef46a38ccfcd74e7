/*
 * A singleton consume-from choice tagged "latest", whose default is itself.
 */
package io.alrelin.views.clients.consumer

object Latest : ConsumeFrom, WithDefaultValue<ConsumeFrom> {
    override val discriminant = "latest"
    override fun default() = this
}
