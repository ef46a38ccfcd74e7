/*
 * Renders any value with toString, passing null through as null.
 */
package io.alrelin.views.topics

/* closure (Any?) -> String? */
object NullableToString : (Any?) -> String? {

    override fun invoke(it: Any?): String? = it?.toString()

}
