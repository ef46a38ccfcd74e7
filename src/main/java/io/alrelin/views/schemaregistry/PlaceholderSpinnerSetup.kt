/*
 * Binds a label's graphic to the view's subject-details loading flag, so that
 * LoadingSpinnerGraphic shows a spinner while details load.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.nonNullObjectBinding
import javafx.scene.control.Label

class PlaceholderSpinnerSetup(private val view: SchemaRegistryView) : Function1<Label, Unit> {
  override fun invoke(label: Label) {
    label
      .graphicProperty()
      .apply {
        bind(view.loadingSubjectDetails.nonNullObjectBinding(view.loadingSubjectDetails, op =
            LoadingSpinnerGraphic(view)))
      }
  }
}
