/*
 * Click handler that switches the popup to the given group through toGroup.
 */
package io.alrelin.connect

class NavigationGroupLinkAction(
    private val popup: CreateConnectorPopup,
    private val group: String
) : () -> Unit {
    override fun invoke() {
        popup.toGroup(group)
    }
}
