/*
 * A null user is never offline; otherwise isOffline() decides.
 */
package io.alrelin.views.welcome

import io.alrelin.auth.user.AlrelinUser

internal val AlrelinUser?.isLoggedInOffline: Boolean get() =
    this?.isOffline() ?: false
