/*
 * Handles coroutine failures while consumer information loads, deciding between a quiet log line
 * and a visible alert.
 */
package io.alrelin.views.consumers

import io.alrelin.safeAlert
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Registered under the CoroutineExceptionHandler key, so it can be added to a coroutine context as
 * that context's handler.
 */
class ConsumersViewExceptionHandler(private val view: ConsumersView) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when {
            // With no cluster selected, the error is only logged as a warning and no dialog opens.
            view.kafkaAdminController.selectedCluster == null -> {
                view.logger.warn("Error loading consumers info: ${exception.message}")
            }
            else -> {
                view.safeAlert("Error loading consumers info", exception)
            }
        }
    }
}
