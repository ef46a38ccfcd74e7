/*
 * Coroutine exception handler that turns any uncaught failure into an alert through the config's
 * safeAlert.
 */
package io.alrelin.brokers

import io.alrelin.safeAlert

import kotlinx.coroutines.CoroutineExceptionHandler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ConfigureDynamicConfigExceptionHandler(key: CoroutineExceptionHandler.Key, val config: ConfigureDynamicConfig):
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * The context is ignored, so every exception gets the same fixed message.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        config.safeAlert("Error overring the configuration", exception)
    }
}
