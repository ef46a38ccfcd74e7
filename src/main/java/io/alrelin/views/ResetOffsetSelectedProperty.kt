/*
 * Returns a committed offset's own selectedProperty, wrapped as a function so it can serve as a
 * property extractor.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset
import javafx.beans.property.SimpleBooleanProperty

internal object ResetOffsetSelectedProperty : Function1<ResetCommittedOffset, SimpleBooleanProperty> {
  override operator fun invoke(offset: ResetCommittedOffset): SimpleBooleanProperty = offset.selectedProperty
}
