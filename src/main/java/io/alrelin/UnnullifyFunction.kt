/*
 * Returns its argument unchanged, null included, for use as a function value.
 */
package io.alrelin

internal object UnnullifyFunction : (Any?) -> Any? {
  override fun invoke(it: Any?): Any? = it
}
