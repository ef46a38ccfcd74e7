/*
 * Merges a Number-typed safe property with an A-typed safe observable.
 */
package io.alrelin

interface BaseSafeNumberProperty<A : Number> : BaseSafeProperty<Number>, SafeNumberObservableValue<A>
