/*
 * Reports the current element count of an observable set, for use as a mapping function.
 */
package io.alrelin

import javafx.collections.ObservableSet

internal object ObservableSetSizeFunction : (ObservableSet<*>) -> Int {
  override fun invoke(it: ObservableSet<*>): Int  = it.size
}
