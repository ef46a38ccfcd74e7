/*
 * A singleton ConsumeFrom choice with no settings, which returns itself as its default.
 */
package io.alrelin.views.clients.consumer

object Yesterday: ConsumeFrom, WithDefaultValue<ConsumeFrom> {
    override val discriminant: String = "yesterday"

    override fun default(): Yesterday = this
}
