/*
 * A null user counts as unverified; otherwise emailVerified decides.
 */
package io.alrelin.views.welcome

import io.alrelin.auth.user.AlrelinUser

internal val AlrelinUser?.isVerified: Boolean get() =
    this?.emailVerified ?: false
