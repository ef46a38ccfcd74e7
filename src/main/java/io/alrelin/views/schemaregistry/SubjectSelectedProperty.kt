/*
 * Maps a subject to its selection property, so callers can bind to or change whether the subject
 * is selected.
 */
package io.alrelin.views.schemaregistry

import javafx.beans.property.SimpleBooleanProperty

object SubjectSelectedProperty : Function1<SubjectFX, SimpleBooleanProperty> {
  override fun invoke(subject: SubjectFX): SimpleBooleanProperty {
    return subject.isSelectedProperty
  }
}
