/*
 * Shows any uncaught exception from coroutines that carry this handler in their context as an
 * alert on the given reset view.
 */
package io.alrelin.views

import io.alrelin.safeAlert
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Registered under the CoroutineExceptionHandler key, so adding it to a coroutine context makes it
 * that context's handler.
 */
class ConsumerGroupResetViewExceptionHandler(val view: ConsumerGroupResetView) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        view.safeAlert("Error resetting offsets", exception)
    }
}
