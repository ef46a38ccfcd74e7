/*
 * A singleton ConsumeFrom choice with no settings, which returns itself as its default.
 */
package io.alrelin.views.clients.consumer

object Today: ConsumeFrom, WithDefaultValue<ConsumeFrom> {
    override val discriminant: String = "today"

    override fun default(): Today = this
}
