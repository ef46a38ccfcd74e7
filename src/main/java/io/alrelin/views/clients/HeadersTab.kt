/*
 * Tab builder that passes the given tab to the popup's headersTable.
 */
package io.alrelin.views.clients

import javafx.scene.control.Tab

internal class HeadersTab(private val popup: ProducePopup) : (Tab) -> Unit {
    override fun invoke(it: Tab) = popup.headersTable(it)
}
