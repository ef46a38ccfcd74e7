/*
 * Makes a string combo box usable only while the view reports at least one selected partition.
 */
package io.alrelin.views

import javafx.scene.control.ComboBox
import tornadofx.enableWhen

internal class StrategyComboboxSetup(private val view: ConsumerGroupResetView) : Function1<ComboBox<String>, Unit> {
  override operator fun invoke(it: ComboBox<String>) {
    it.enableWhen(view.atLeastOnePartitionSelected)
  }
}
