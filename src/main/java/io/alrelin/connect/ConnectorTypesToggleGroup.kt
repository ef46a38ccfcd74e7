package io.alrelin.connect

import io.alrelin.toggleradiobutton
import javafx.scene.control.ToggleGroup
import javafx.scene.layout.Pane
import tornadofx.bind

/**
 * Adds the source/sink toggle buttons to the pane and binds the [ToggleGroup] selection to
 * the popup's selected wizard connector type.
 */
internal class ConnectorTypesToggleGroup(
    private val connectorTypesButtons: Pane,
    private val popup: CreateConnectorPopup,
) : (ToggleGroup) -> Unit {
    override fun invoke(group: ToggleGroup) {
        // The label is empty because the graphic set by the button carries the content; the value
        // is what the group reports when selected.
        connectorTypesButtons.toggleradiobutton("", value = WizardConnectorKind.SOURCE, op = SourceButton)
        connectorTypesButtons.toggleradiobutton("", value = WizardConnectorKind.SINK, op = SinkButton)
        // Binding after both buttons are added lets the current selected type select the matching
        // button.
        group.bind(popup.selectedWizardConnectorType)
    }
}
