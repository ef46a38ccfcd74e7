/*
 * Logs the user out from the settings menu. The logout URL is opened through SystemUtils only when
 * the session is not offline. A logout event is then tracked on the menu button, and all auth info
 * is cleared last.
 */
package io.alrelin.views.welcome

import io.alrelin.analytics.tracking.Links
import io.alrelin.analytics.tracking.User
import io.alrelin.analytics.tracking.track
import io.alrelin.app.Alrelin
import io.alrelin.utils.SystemUtils
import java.net.URI
import javafx.scene.control.MenuButton

class LogoutAction(
    private val view: WelcomeScreenView,
    private val settingsMenu: MenuButton
) : () -> Unit {
    override fun invoke() {
        if (view.isLoggedInOffline.value.not()) {
            SystemUtils.openURI(
                URI.create(Alrelin.auth.logoutUrl),
                Links.Alrelin.Auth
            )
        }
        settingsMenu.track(User.loggedOut())
        Alrelin.auth.clearAllAuthInfoAndLogoutUser()
    }

}
