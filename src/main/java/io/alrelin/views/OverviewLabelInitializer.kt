/*
 * Configures the Overview label so its text follows the collapsed state and its tooltip adds the
 * shortcut's platform display text.
 */
package io.alrelin.views

import javafx.scene.control.Label
import javafx.scene.input.KeyCombination
import tornadofx.stringBinding
import tornadofx.tooltip

class OverviewLabelInitializer(
        private val view: MenubarView,
        private val cut: KeyCombination
) : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.textProperty().bind(view.collapsed.stringBinding(op = OverviewTextProvider))
        label.tooltip("Overview [${cut.displayText}]")
    }
}
