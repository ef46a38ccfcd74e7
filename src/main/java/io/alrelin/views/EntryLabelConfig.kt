/*
 * Sets up an entry's title label: its text follows the collapsed flag, its tooltip shows the title
 * with the shortcut, and inactive features get grey text.
 */
package io.alrelin.views

import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.Label
import javafx.scene.input.KeyCombination

import tornadofx.addClass
import tornadofx.stringBinding
import tornadofx.tooltip

class EntryLabelConfig(
    private val menubarView: MenubarView,
    private val title: String,
    private val keyboardShortcut: KeyCombination,
    private val featureActive: Boolean
): ((Label) -> Unit) {

    override fun invoke(label: Label) {
        // EntryTitleText yields the title while expanded and an empty string while collapsed, so
        // the text updates on each toggle.
        label.textProperty().bind(menubarView.collapsed.stringBinding(op = EntryTitleText(title)))
        label.tooltip("$title [${keyboardShortcut.displayText}]")
        if (!featureActive) {
            label.addClass(AlrelinStyles.mediumGreyTextFill)
        }
    }

}
