/*
 * Maps a stream or table to its isSelectedProperty, so callers can observe or bind the selection
 * state of each item.
 */
package io.alrelin.ksqldb

import javafx.beans.property.SimpleBooleanProperty

object SelectionStreamOrTableAccessor : Function1<KsqlDbStreamOrTableFX, SimpleBooleanProperty> {
  override fun invoke(streamOrTable: KsqlDbStreamOrTableFX): SimpleBooleanProperty {
    return streamOrTable.isSelectedProperty
  }
}
