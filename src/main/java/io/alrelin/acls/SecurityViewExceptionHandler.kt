/*
 * Reports coroutine failures from SecurityView: with no cluster selected the message is only
 * logged as a warning, otherwise the exception goes to safeAlert with an ACL loading title.
 */
package io.alrelin.acls

import io.alrelin.safeAlert
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class SecurityViewExceptionHandler(
    val view: SecurityView
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (view.kafkaAdminController.selectedCluster == null) {
            view.logger.warn("Error loading ACLs: ${exception.message}")
        } else {
            view.safeAlert("Error loading ACLs", exception)
        }
    }
}
