/*
 * Maps a query to its isSelectedProperty, so callers can observe or bind each query's selection.
 */
package io.alrelin.ksqldb

import javafx.beans.property.SimpleBooleanProperty

object SelectionQueryAccessor : Function1<KsqlDbQueryFX, SimpleBooleanProperty> {
  override fun invoke(query: KsqlDbQueryFX): SimpleBooleanProperty {
    return query.isSelectedProperty
  }
}
