/*
 * Asks the service to terminate the current query and reports the outcome. Failures raise an
 * alert, and success fires HistoryGoBackAfterDelete.
 */
package io.alrelin.ksqldb

import arrow.core.Either
import io.alrelin.safeAlert
import io.alrelin.views.HistoryGoBackAfterDelete

internal suspend fun terminateQueryAction(details: KsqlDbQueryDetails) {
    val res = details.svc.terminateQuery(listOf(details.fx.id))
    // An outer Left is a failed call. An inner Left is a ksqlDB error reply carrying a message and
    // an errorCode.
    when (res) {
        is Either.Left -> details.safeAlert(
            "Error terminating query",
            res.value
        )
        is Either.Right -> when (val b = res.value) {
            is Either.Left -> details.safeAlert(
                "ksqlDb error terminating query: " +
                        "${b.value.message} (${b.value.errorCode})"
            )
            is Either.Right -> details.fire(HistoryGoBackAfterDelete)
        }
    }
}
