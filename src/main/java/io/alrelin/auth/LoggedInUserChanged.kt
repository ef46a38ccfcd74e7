/*
 * A TornadoFX event carrying a user, which may be null.
 */
package io.alrelin.auth

import io.alrelin.auth.user.AlrelinUser
import tornadofx.FXEvent

data class LoggedInUserChanged(
        val user: AlrelinUser?
) : FXEvent()
