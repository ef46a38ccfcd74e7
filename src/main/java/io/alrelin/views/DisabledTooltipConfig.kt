/*
 * Configures a disabled entry's icon label to show only its graphic, with the disabled message as
 * its tooltip.
 */
package io.alrelin.views

import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label

import tornadofx.tooltip

class DisabledTooltipConfig(
    private val state: MenubarView.Companion.EntryState
) : ((Label) -> Unit) {

    override fun invoke(label: Label) {
        label.contentDisplay = ContentDisplay.GRAPHIC_ONLY
        // The cast requires state to be EntryState.Disabled, which EntryStackPaneConfig checks
        // before building this overlay.
        label.tooltip((state as MenubarView.Companion.EntryState.Disabled).message.value)
    }
}
