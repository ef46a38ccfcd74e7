/*
 * Handles uncaught coroutine failures while loading connectors. When no cluster is selected, the
 * error is only logged as a warning with its message; otherwise an alert shows the exception. It
 * is registered under the CoroutineExceptionHandler key, so it can be added to a coroutine
 * context.
 */
package io.alrelin.connect

import io.alrelin.safeAlert
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ConnectorsViewErrorHandler(private val view: ConnectorsView) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (view.kafkaAdminController.selectedCluster == null) {
            view.logger.warn("Error loading connectors info: ${exception.message}")
        } else {
            view.safeAlert("Error loading connectors info", exception)
        }
    }
}
