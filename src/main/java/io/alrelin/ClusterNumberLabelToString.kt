/*
 * Label text for a value: its toString, or null for null.
 */
package io.alrelin

internal object ClusterNumberLabelToString : (Any?) -> String? {
  override fun invoke(it: Any?) = it?.toString()
}
