/*
 * A user counts as logged in whenever the reference is non-null.
 */
package io.alrelin.views.welcome

import io.alrelin.auth.user.AlrelinUser

internal val AlrelinUser?.isLoggedIn: Boolean get() = this != null
