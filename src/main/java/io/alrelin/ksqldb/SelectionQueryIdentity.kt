/*
 * Returns the Boolean unchanged and works as a pass-through mapper for query selection values.
 */
package io.alrelin.ksqldb

object SelectionQueryIdentity : Function1<Boolean, Boolean> {
  override fun invoke(it: Boolean): Boolean {
    return it
  }
}
