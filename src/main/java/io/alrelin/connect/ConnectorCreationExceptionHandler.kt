/*
 * Reports failures from coroutines that create a connector by showing an alert on the owning
 * popup, with the exception's message in the text; a null message appears as the word null.
 */
package io.alrelin.connect

import io.alrelin.safeAlert
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/** Coroutine exception handler that surfaces connector creation errors via the safe alert. */
internal class ConnectorCreationExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val popup: CreateConnectorPopup,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(
        context: CoroutineContext,
        exception: Throwable,
    ) {
        popup.safeAlert("Error creating Connector: ${exception.message}", exception)
    }
}
