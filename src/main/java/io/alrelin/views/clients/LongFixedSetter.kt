/*
 * Stores the value's toString text as the fixed value of long settings.
 */
package io.alrelin.views.clients

class LongFixedSetter(private val ps: ProduceDataSettings): (Any) -> Unit {
    override fun invoke(value: Any) {
        (ps as ProduceDataSettings.LongDataSettings).fixed = value.toString()
    }
}
