/*
 * Tab builder that passes the given tab to the popup's optionsForm.
 */
package io.alrelin.views.clients

import javafx.scene.control.Tab

internal class OptionsTab(private val popup: ProducePopup) : (Tab) -> Unit {
    override fun invoke(option: Tab) = popup.optionsForm(option)
}
