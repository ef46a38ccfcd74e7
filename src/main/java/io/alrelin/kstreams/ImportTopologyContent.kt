/*
 * Adds a full-width IMPORT TOPOLOGY button with a plus icon to the given HBox, styled as a medium
 * emphasized button; clicking it asks the view to open the import topology dialog.
 */
package io.alrelin.kstreams

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles
import javafx.scene.input.KeyCombination
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.hgrow
import tornadofx.tooltip
import tornadofx.useMaxWidth

internal class ImportTopologyContent(private val view: KafkaStreamsView) : (HBox) -> Unit {
    override fun invoke(featureAware: HBox) {
        featureAware.button("IMPORT TOPOLOGY") {
            this.hgrow = Priority.ALWAYS
            this.useMaxWidth = true
            addClass(AlrelinStyles.mediumButton, AlrelinStyles.emphasizeButton)
            // The combination is parsed only to show its platform display text in the tooltip;
            // this code binds no accelerator.
            val cut = KeyCombination.valueOf("Shift+Shortcut+C")
            this.tooltip("Add a Kafka Streams topology [${cut.displayText}]")
            this.graphic = FontAwesomeIconView(FontAwesomeIcon.PLUS)
            // The view owns the dialog and reloads its list after the import.
            action { view.openImportTopologyDialog() }
        }
    }
}
