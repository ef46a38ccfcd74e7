/*
 * Reports coroutine failures from schema registry queries: as an alert when a cluster is selected,
 * otherwise only as a logged warning.
 */
package io.alrelin.schemaregistry

import io.alrelin.safeAlert
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SchemaRegistryControllerExceptionHandler(key: CoroutineExceptionHandler.Key, private val controller: SchemaRegistryController): CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        with(controller) {
            // With no cluster selected, only the exception message is logged, not the stack trace.
            if (kafkaAdminController.selectedCluster != null) safeAlert("Error querying schema registry", exception)
            else logger.warn("Error querying schema registry info: ${exception.message}")
        }
    }
}
