/*
 * A function object that returns the given Boolean unchanged.
 */
package io.alrelin.views.schemaregistry

object BooleanIdentity : Function1<Boolean, Boolean> {
  override fun invoke(value: Boolean): Boolean {
    return value
  }
}
