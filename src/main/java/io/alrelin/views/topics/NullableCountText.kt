/*
 * Formats an optional count for display; null becomes "n/a".
 */
package io.alrelin.views.topics

/* closure (Int?) -> String? */
object NullableCountText : (Int?) -> String? {

    override fun invoke(it: Int?): String? = it?.toString() ?: "n/a"

}
