/*
 * Wires a menu item to terminate the queries selected in the view once the user confirms. The work
 * runs inside launchWithProgress, tied to the main button. Each result from terminateAll is an
 * outer Either for a failed call, wrapping an inner Either for an error response from the server
 * or a success. Every failure raises its own alert, and the view reloads only if at least one
 * termination succeeded.
 */
package io.alrelin.ksqldb

import arrow.core.Either
import io.alrelin.launchWithProgress
import io.alrelin.ksqldb.model.KsqlDbErrorResponse
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.sizeProperty
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import tornadofx.action

class KsqlDbQueriesMenuItem(
    private val view: KsqlDbView,
    private val mainButton: MenuButton
) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        item.action {
            // The size is read at click time, so the dialog text matches the current selection.
            val size = view.selectionQuery.sizeProperty.value
            view.safeConfirm("Terminate ${size} ksqlDB queries", "Confirm removing ${size} ksqlDB queries?") {
                view.launchWithProgress(mainButton) {
                    val allRes = view.ksqlDbServersController.terminateAll(view.selectionQuery)
                    // Set by any inner Right; it stays false for an empty result list, so nothing
                    // reloads.
                    var atLeastOneGood = false
                    allRes.forEach { result ->
                        when (result) {
                            is Either.Left -> {
                                view.safeAlert("Error terminating ksqlDB queries", result.value)
                            }

                            is Either.Right -> {
                                when (val response =
                                    result.value) {
                                    is Either.Left -> {
                                        view.safeAlert("Error terminating ksqlDB queries: ${response.value.message} (${response.value.errorCode})")
                                    }

                                    is Either.Right -> {
                                        atLeastOneGood = true
                                    }
                                }
                            }
                        }
                    }
                    if (atLeastOneGood) {
                        view.load(true)
                    }
                }
            }
        }
    }
}
