/*
 * Opens the About fragment as a modal owned by the welcome screen's window. It passes Welcome as
 * the origin and runs the empty About hook first.
 */
package io.alrelin.views.welcome

import io.alrelin.analytics.tracking.Welcome
import io.alrelin.views.AboutFragment
import tornadofx.find

class OpenAboutAction(private val view: WelcomeScreenView) : () -> Unit {
    override fun invoke() {
        find(
            AboutFragment::class,
            view.scope,
            params = mapOf(AboutOriginKey.property to Welcome)
        ).apply {
            NoOpAboutAction.invoke(this)
        }.openModal(owner = view.currentWindow)
    }

}
