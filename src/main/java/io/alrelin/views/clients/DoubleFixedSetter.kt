/*
 * Stores the value's toString text as the fixed value of double settings.
 */
package io.alrelin.views.clients

class DoubleFixedSetter(private val ps: ProduceDataSettings): (Any) -> Unit {
    override fun invoke(value: Any) {
        (ps as ProduceDataSettings.DoubleDataSettings).fixed = value.toString()
    }
}
