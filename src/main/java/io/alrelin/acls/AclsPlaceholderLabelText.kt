/*
 * Returns the value's toString text, or null for a null value.
 */
package io.alrelin.acls

object AclsPlaceholderLabelText : (Any?) -> String? {
  override fun invoke(it: Any?): String? {
    return it?.toString()
  }
}
