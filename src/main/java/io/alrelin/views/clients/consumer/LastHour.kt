/*
 * A singleton consume-from choice tagged "last-hour", whose default is itself.
 */
package io.alrelin.views.clients.consumer

object LastHour : ConsumeFrom, WithDefaultValue<ConsumeFrom> {
    override val discriminant: String = "last-hour"
    override fun default() = this
}
