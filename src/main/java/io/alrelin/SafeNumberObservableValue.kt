/*
 * Observable number value whose getValue is narrowed to the specific Number subtype A.
 */
package io.alrelin

interface SafeNumberObservableValue<A : Number> : SafeObservableValue<Number> {
  override fun getValue(): A
}
