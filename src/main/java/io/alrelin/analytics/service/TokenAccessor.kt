package io.alrelin.analytics.service

import scala.Option

/**
 * Gives the analytics service the id token of the user logged in at the time of the call; empty
 * when no online user (with tokens) is logged in.
 */
fun interface TokenAccessor {
    /**
     * The element type is not checked (Option<*>), so callers must cast the token themselves.
     */
    fun idToken(): Option<*>
}
