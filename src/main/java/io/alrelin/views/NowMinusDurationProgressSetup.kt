/*
 * Caps the progress indicator's maximum height at 20 for the now-minus-duration control.
 */
package io.alrelin.views

import javafx.scene.control.ProgressIndicator

internal object NowMinusDurationProgressSetup : Function1<ProgressIndicator, Unit> {
  override operator fun invoke(it: ProgressIndicator) {
    it.maxHeight = 20.0
  }
}
