/*
 * Gives a value's toString text, or null when the value is null.
 */
package io.alrelin.views.topics

/* closure (Any?) -> String? */
object OptionalToStringLambda : (Any?) -> String? {

    override fun invoke(it: Any?): String? = it?.toString()

}
