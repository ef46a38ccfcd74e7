/*
 * Returns the Boolean unchanged and works as a pass-through mapper for stream-or-table selection
 * values.
 */
package io.alrelin.ksqldb

object SelectionStreamOrTableIdentity : Function1<Boolean, Boolean> {
  override fun invoke(it: Boolean): Boolean {
    return it
  }
}
