/*
 * Gives a label a warning icon and the warning header style and lets it stretch to full width.
 */
package io.alrelin.reassignment

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.Label

import tornadofx.addClass
import tornadofx.removeWhen
import tornadofx.useMaxWidth

internal class WarningLabelConfigurator(private val fragment: TopicReassignmentFragment) : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.graphic = FontAwesomeIconView(FontAwesomeIcon.WARNING)
        label.addClass(AlrelinStyles.warningHeader)
        label.useMaxWidth = true
        // The label is removed from view while apisAllowReassign is true, so it shows only when
        // reassignment is not allowed.
        label.removeWhen(fragment.apisAllowReassign)
    }
}
