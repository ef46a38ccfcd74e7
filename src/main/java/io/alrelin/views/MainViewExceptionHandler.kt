/*
 * Coroutine exception handler for the main view, which receives uncaught failures from coroutines
 * whose context includes it.
 */
package io.alrelin.views

import io.alrelin.safeAlert
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class MainViewExceptionHandler(private val view: MainView) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // With no cluster selected, the error is only logged as a warning; otherwise it goes to
        // safeAlert with the same message.
        if (view.kafkaAdminController.selectedCluster == null) {
            view.logger.warn("Error loading data", exception)
        } else {
            view.safeAlert("Error loading data", exception)
        }
    }
}
