/*
 * Lays out one menu entry as a horizontally growing stack pane. The main row from EntryHboxConfig
 * is always added. A disabled entry also gets a second row from DisabledHboxConfig. StackPane
 * draws later children above earlier ones, so that help icon sits on top of the main row.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import javafx.geometry.Pos
import javafx.scene.input.KeyCombination
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane

import tornadofx.hbox
import tornadofx.hgrow

class EntryStackPaneConfig(
    private val state: MenubarView.Companion.EntryState,
    private val menubarView: MenubarView,
    private val icon: FontAwesomeIconView,
    private val featureActive: Boolean,
    private val countType: ClusterNumberType,
    private val numberLabelInit: String,
    private val title: String,
    private val keyboardShortcut: KeyCombination
) : ((StackPane) -> Unit) {

    override fun invoke(stackpane: StackPane) {
        stackpane.hgrow = Priority.ALWAYS
        stackpane.alignment = Pos.CENTER_LEFT
        stackpane.hbox(
            op = EntryHboxConfig(
                menubarView,
                icon,
                featureActive,
                countType,
                numberLabelInit,
                title,
                keyboardShortcut
            )
        )
        // Only the Disabled state gets the overlay, which keeps the cast in DisabledTooltipConfig
        // valid.
        if (state is MenubarView.Companion.EntryState.Disabled) {
            stackpane.hbox(
                op = DisabledHboxConfig(state)
            )
        }
    }

}
