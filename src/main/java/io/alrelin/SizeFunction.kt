/*
 * Counts a list's elements, and a null list counts as zero.
 */
package io.alrelin

internal object SizeFunction : (List<*>?) -> Int {
  override fun invoke(it: List<*>?): Int  = it?.size ?: 0
}
