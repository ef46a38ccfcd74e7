/*
 * Prepares the latest-minus-X spinner so it is enabled only while a partition is selected, accepts
 * only integer text, and is capped at width 100.
 */
package io.alrelin.views

import javafx.scene.control.Spinner
import tornadofx.enableWhen
import tornadofx.stripNonInteger

internal class LatestMinusXSpinnerSetup(private val view: ConsumerGroupResetView) : Function1<Spinner<Number>, Unit> {
  override operator fun invoke(it: Spinner<Number>) {
    it.enableWhen(view.atLeastOnePartitionSelected)
    it.editor.stripNonInteger()
    it.maxWidth = 100.0
  }
}
