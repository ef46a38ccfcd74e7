/*
 * Wraps one consume filter in an observable property, tied to the composed filter that holds it.
 * Its siblings are read from that parent's filter list.
 */
package io.alrelin.views.clients.consumer

import javafx.beans.property.SimpleObjectProperty
import javafx.collections.ObservableList

class ConsumeFilterFields(
  consumeFilter: ConsumeFilter,
  val parent: ConsumeFilter.ComposedFilter
) {
  val filterProperty = SimpleObjectProperty<ConsumeFilter>(consumeFilter)

  fun siblingsProperty(): ObservableList<ConsumeFilterFields> = parent.filters
  /**
   * Appends the current filter to the default identity string.
   */
  override fun toString(): String {
    return super.toString() + " " + filterProperty.value
  }
}
