/*
 * Coroutine exception handler registered under the key it is given. Any exception passed to it is
 * logged as a warning through the view's logger and is not rethrown.
 */
package io.alrelin.views.welcome

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class WelcomeScreenExceptionHandler(key: CoroutineExceptionHandler.Key, private val view: WelcomeScreenView) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        view.logger.warn("", exception)
    }
}
