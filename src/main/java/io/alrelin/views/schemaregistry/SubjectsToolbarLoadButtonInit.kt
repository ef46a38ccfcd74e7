/*
 * Configures the toolbar button that force-loads subject details. Its visibility, enabled state,
 * text and icon are bound to the view's loading properties, so no manual refresh is needed.
 * Clicking it asks for confirmation before anything loads.
 */
package io.alrelin.views.schemaregistry

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.kjavafx.kBindings
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.stringBinding
import tornadofx.tooltip
import tornadofx.visibleWhen
import tornadofx.disableWhen
import tornadofx.addClass

class SubjectsToolbarLoadButtonInit(private val view: SchemaRegistryView): (Button) -> Unit {
    override fun invoke(button: Button) {
        // The button is visible only while the view's above-threshold property is true.
        button.visibleWhen(view.aboveThresholdProperty)
        // Disabling the button during a load prevents a second load from starting while one is in
        // progress.
        button.disableWhen(view.loadingSubjectDetails)
        button.addClass(AlrelinStyles.emphasizeButton)
        // The label is recomputed from the loading count each time that count changes.
        button.textProperty().bind(
                view.loadingSubjectCount.stringBinding { LoadDetailsButtonText(view)(it) }
        )

        button.graphicProperty().bind(
                kBindings.progressBinding(view.loadingSubjectDetails, FontAwesomeIconView(FontAwesomeIcon.FLASH))
        )
        button.tooltip(
                "Due to the large amount of subject, we did not fetch all details automatically.\n" +
                        "Click to force load them."
        )

        // The click only opens a confirmation dialog; LoadDetailsAction runs only after the user
        // accepts it.
        button.action(SubjectsToolbarLoadAllAction(view))
    }
}
