/*
 * Coroutine exception handler for loading topics: it shows an error alert on the view when a
 * cluster is selected, and otherwise only logs a warning.
 */
package io.alrelin.views.topics

import io.alrelin.safeAlert

import kotlinx.coroutines.CoroutineExceptionHandler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class TopicsViewExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val view: TopicsView
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Without a selected cluster, only the exception message is logged, not the stack trace.
        if (view.kafkaAdminController.selectedCluster != null)
            view.safeAlert(
                "Error loading topics info",
                exception
            )
        else
            view.logger.warn("Error loading topics info: " + exception.message)
    }
}
