/*
 * Handler for the Shortcut+O key combination; it fires the same dashboard event as a click.
 */
package io.alrelin.views

class OpenDashboardAction(private val view: MenubarView) : () -> Unit {
    override fun invoke() {
        view.fire(ChangeMainViewToDashboard)
    }
}
