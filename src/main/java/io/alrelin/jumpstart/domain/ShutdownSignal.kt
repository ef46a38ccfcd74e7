package io.alrelin.jumpstart.domain

import java.util.concurrent.CompletableFuture

/**
 * Asks a running managed cluster to stop. One signal serves one launch: once requested it stays
 * requested, and the launch it was given to stops its components and ends.
 */
class ShutdownSignal {
    /**
     * Completes at most once; a later complete returns false, which is what request reports.
     */
    private val requested = CompletableFuture<Unit>()

    /** Requests the stop; false when it had already been requested. */
    fun request(): Boolean = requested.complete(Unit)

    val isRequested: Boolean get() = requested.isDone

    /** Runs [action] once the stop is requested (at once when it already is). */
    fun onRequest(action: () -> Unit) {
        // The action runs on the thread that calls request, or at once on this thread when the
        // stop is already requested. An exception it throws reaches no caller.
        requested.thenRun(action)
    }
}
