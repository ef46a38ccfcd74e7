/*
 * Tab builder that passes the given tab to the popup's dataForm.
 */
package io.alrelin.views.clients

import javafx.scene.control.Tab

internal class DataTab(val popup: ProducePopup) : (Tab) -> Unit {
    override fun invoke(it: Tab) = popup.dataForm(it)
}
