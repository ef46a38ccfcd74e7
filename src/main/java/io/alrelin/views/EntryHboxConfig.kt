/*
 * Fills a menu entry's main row from left to right: an icon label with the title, a spacer, then
 * the cluster number label. The icon comes from menubarView.menuIcon with featureActive, and
 * EntryLabelConfig sets the title text and tooltip.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.clusterNumberLabel

import javafx.geometry.Pos
import javafx.scene.input.KeyCombination
import javafx.scene.layout.HBox

import tornadofx.and
import tornadofx.label
import tornadofx.spacer

class EntryHboxConfig(
    private val menubarView: MenubarView,
    private val icon: FontAwesomeIconView,
    private val featureActive: Boolean,
    private val countType: ClusterNumberType,
    private val numberLabelInit: String,
    private val title: String,
    private val keyboardShortcut: KeyCombination
): ((HBox) -> Unit) {

    override fun invoke(hbox: HBox) {
        hbox.alignment = Pos.CENTER_LEFT
        hbox.label("", menubarView.menuIcon(icon, featureActive),
            EntryLabelConfig(menubarView, title, keyboardShortcut, featureActive)
        )
        // The spacer grows, pushing the number label to the row's right end.
        hbox.spacer()
        // This argument is true only while the menu is expanded and the feature is active, and it
        // follows later toggles of collapsed.
        hbox.clusterNumberLabel(menubarView, countType, !menubarView.collapsed and featureActive, numberLabelInit,
            menubarView.featureController)
    }

}
