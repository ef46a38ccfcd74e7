/*
 * A coroutine exception handler for loading broker data that chooses how to report a failure. If
 * the view has no selected cluster, the error is only logged as a warning. Otherwise it is shown
 * to the user as an alert.
 */
package io.alrelin.brokers

import io.alrelin.safeAlert
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The caller supplies the key that registers this element in a coroutine context.
 */
class BrokerViewExceptionHandler(key: CoroutineExceptionHandler.Key, val view: BrokerView) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // without a selected cluster the error is only logged instead of alerted
        if (view.kafkaAdminController.selectedCluster == null) {
            view.logger.warn("Error loading broker info: ${exception.message}")
        } else {
            with(view) { safeAlert("Error loading broker info", exception) }
        }
    }
}
