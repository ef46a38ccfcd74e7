/*
 * Stores the given string unchanged as the string settings' fixed value.
 */
package io.alrelin.views.clients

class StringFixedSetter(private val ps: ProduceDataSettings): (String) -> Unit {
    override fun invoke(value: String) {
        (ps as ProduceDataSettings.StringDataSettings).fixed = value
    }
}
