/*
 * Formats any value with its own toString, mapping null to null.
 */
package io.alrelin.views.clients

object InlinedLabelToString : (Any?) -> String? {
  override fun invoke(value: Any?): String? = value?.toString()
}
