/*
 * Swaps the main view for the welcome screen, records the welcome screen as the controller's
 * current view, and clears Alrelin's history.
 */
package io.alrelin.views

import io.alrelin.app.Alrelin
import io.alrelin.controllers.AlrelinOptionsController
import io.alrelin.views.welcome.WelcomeScreenView
import tornadofx.find

internal class ShowWelcomeScreen(private val view: MainView) : () -> Unit {
  override fun invoke() {
    view.undockCurrentView()

    val welcome = find<WelcomeScreenView>()
    AlrelinOptionsController.currentView = welcome
    view.replaceWith(welcome, centerOnScreen = true)
    Alrelin.history.clear()

  }
}
