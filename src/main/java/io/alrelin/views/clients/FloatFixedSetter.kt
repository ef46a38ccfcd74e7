/*
 * Stores the value's toString text as the fixed value of float settings.
 */
package io.alrelin.views.clients

class FloatFixedSetter(private val ps: ProduceDataSettings): (Any) -> Unit {
    override fun invoke(value: Any) {
        (ps as ProduceDataSettings.FloatDataSettings).fixed = value.toString()
    }
}
