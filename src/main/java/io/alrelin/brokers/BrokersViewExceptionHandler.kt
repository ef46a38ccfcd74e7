/*
 * Coroutine exception handler for failures while loading brokers info, placed in a coroutine
 * context under the CoroutineExceptionHandler key.
 */
package io.alrelin.brokers

import io.alrelin.safeAlert
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class BrokersViewExceptionHandler(private val brokersView: BrokersView) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {

        // With no selected cluster the failure only becomes a warning in the log; otherwise it
        // goes to safeAlert together with the exception.
        if (brokersView.kafkaAdminController.selectedCluster == null) {
            brokersView.logger.warn("Error loading brokers info: ${exception.message}")
        } else {
            brokersView.safeAlert("Error loading brokers info", exception)
        }
    }
}
