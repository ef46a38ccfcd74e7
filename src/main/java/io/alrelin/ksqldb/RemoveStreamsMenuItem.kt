/*
 * Builds a menu-item configurer whose action drops the selected ksqlDB streams/tables after
 * confirmation. The selection is narrowed to entries whose details are loaded, and their active
 * queries are grouped by server. If any queries exist, a second confirmation terminates them
 * before the drop. The work runs through launchWithProgress on the main button, and the view is
 * reloaded afterward.
 */
package io.alrelin.ksqldb

import arrow.core.Either
import io.alrelin.launchWithProgress
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.sizeProperty
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import tornadofx.action

@Suppress("FunctionName")
fun RemoveStreamsMenuItem(view: KsqlDbView, mainButton: MenuButton): (MenuItem) -> Unit =
    {
        it.action {
            val size = view.selectionStreamOrTable.sizeProperty.value
            view.safeConfirm(
                "Remove $size ksqlDB streams/tables",
                "Confirm removing $size ksqlDB streams/tables?"
            ) {
                // Only entries with loaded details are dropped, and the set removes duplicates.
                val collectionWithDependencies = view.selectionStreamOrTable.filter { it.detailsLoaded.value == true }.toSet()
                val queriesByServer = view.ksqlDbServersController.activeQueries(collectionWithDependencies)
                // Sums the query counts across servers; for example, lists of 2 and 3 give 5.
                val activeQueryCount = queriesByServer.values.fold(0) { sum, queries -> sum + queries.size }
                if (activeQueryCount > 0) {
                    // Running queries block the drop, so they have to be terminated first
                    view.safeConfirm(
                        "Terminate all queries first",
                        "Do you want to first terminate all the related $activeQueryCount read/writes queries to be able to drop the streams/tables?"
                    ) {
                        view.launchWithProgress(mainButton) {
                            var atLeastOneGood = false
                            // Each result is nested: an outer Left carries an error message, and
                            // an inner Left carries a server error response with a message and a
                            // code.
                            view.ksqlDbServersController.terminateAll(queriesByServer).forEach { result ->
                                when (result) {
                                    is Either.Left -> view.safeAlert("Error terminating ksqlDB queries", result.value)
                                    is Either.Right -> {
                                        when (val response = result.value) {
                                            is Either.Left -> view.safeAlert("Error terminating ksqlDB queries: ${response.value.message} (${response.value.errorCode})")
                                            is Either.Right -> {
                                                atLeastOneGood = true
                                            }
                                        }
                                    }
                                }
                            }
                            // Dropping goes ahead if any termination succeeded, even when others
                            // failed.
                            if (atLeastOneGood) {
                                view.ksqlDbServersController.dropAll(collectionWithDependencies)
                            }
                            // The reload runs whatever the outcome, so the list shows what was
                            // actually dropped.
                            view.load(true)
                        }
                    }
                } else {
                    // There are no queries to terminate, so the drop runs directly.
                    view.launchWithProgress(mainButton) {
                        view.ksqlDbServersController.dropAll(collectionWithDependencies)
                        view.load(true)
                    }
                }
            }
        }
    }
