/*
 * Switches the app's dark mode through Alrelin.ui when invoked.
 */
package io.alrelin.views.welcome

import io.alrelin.app.Alrelin

object ToggleThemeAction : () -> Unit {

    override fun invoke() {
        Alrelin.ui.toggleDarkMode()
    }

}
