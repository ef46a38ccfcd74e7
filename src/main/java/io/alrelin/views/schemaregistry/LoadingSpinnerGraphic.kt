/*
 * Picks a label graphic: a new progress spinner while loading, otherwise null so that no graphic
 * shows.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.ProgressIndicator

class LoadingSpinnerGraphic(private val view: SchemaRegistryView) :
  Function1<Boolean?, ProgressIndicator?> {
  override fun invoke(it: Boolean?): ProgressIndicator? {
    return when {
      // A null argument counts as false, so the view's own loading flag alone then decides.
      it == true || view.loadingSubjectDetails.value == true -> {
        ProgressIndicator()
      }
      else -> {
        null
      }
    }
  }
}
