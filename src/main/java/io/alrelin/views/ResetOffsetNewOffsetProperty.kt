/*
 * Returns a committed offset's own newOffsetProperty, wrapped as a function so it can be passed
 * wherever a property extractor is expected.
 */
package io.alrelin.views

import io.alrelin.models.ResetCommittedOffset
import javafx.beans.property.SimpleObjectProperty

internal object ResetOffsetNewOffsetProperty : Function1<ResetCommittedOffset, SimpleObjectProperty<*>> {
  override operator fun invoke(offset: ResetCommittedOffset): SimpleObjectProperty<*> = offset.newOffsetProperty
}
