/*
 * Adds a listener that passes only each new value to op, then returns the receiver for chaining.
 */
@file:JvmName("SafePropertyKt")

package io.alrelin

fun <T> SafeObservableValue<T>.onChangeSafe(op: (T) -> Unit): SafeObservableValue<T> =
    this.apply {
      this.addListener({ _, _, new -> op(new) })
    }
