/*
 * Handles an OpenSettings event by opening a SettingsDialog, passing the event's menu as
 * defaultMenu.
 */
package io.alrelin.views

import io.alrelin.settings.SettingsDialog
import tornadofx.EventContext
import tornadofx.find

internal class OpenSettingsHandler(private val view: MainView) : (EventContext, OpenSettings) -> Unit {
  override fun invoke(evt: EventContext, it: OpenSettings) {
    val params = mapOf(SettingsDialog::defaultMenu to it.menu)
    val confirmation = view.find<SettingsDialog>(params)
    // Opened as a modal window over the window given in the event's owner.
    confirmation.openModal(owner = it.owner)

  }
}
