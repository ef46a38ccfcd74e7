/*
 * Redeclares getValue as returning A, so Kotlin callers get A rather than a platform type.
 */
package io.alrelin

import javafx.beans.value.ObservableValue

interface SafeObservableValue<A> : ObservableValue<A> {
  override fun getValue(): A
}
