/*
 * A coroutine block that, when run, sets the enabled property of the metrics controller held by
 * the given InfoBlocksController to false.
 */
package io.alrelin.controllers

import kotlinx.coroutines.CoroutineScope

class EnabledResetter(private val controller: InfoBlocksController): suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.metricsController.enabled.value = false
    }
}
