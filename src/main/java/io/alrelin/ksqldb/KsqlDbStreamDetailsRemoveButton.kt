/*
 * Adds a warning-styled Remove button to an HBox that drops the shown stream or table once the
 * user confirms. On confirm, the drop runs inside launchWithProgress, tied to this button. The
 * service returns a nested Either: an outer Left raises a plain error alert, and an inner Left
 * raises an alert with the ksqlDB message and error code. Only an inner Right fires
 * HistoryGoBackAfterDelete.
 */
package io.alrelin.ksqldb

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import arrow.core.Either
import io.alrelin.launchWithProgress
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.HistoryGoBackAfterDelete
import javafx.scene.input.KeyCombination
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.tooltip

class KsqlDbStreamDetailsRemoveButton(private val details: KsqlDbStreamDetails) : (HBox) -> Unit {
    override fun invoke(featureBox: HBox) {
        featureBox.button("Remove", FontAwesomeIconView(FontAwesomeIcon.TRASH_ALT)) {
            addClass(AlrelinStyles.warningButton)

            val cut = KeyCombination.valueOf("Shift+Shortcut+R")

            // displayText renders the combination in the platform's form, so the tooltip shows the
            // same keys that the shortcut binds.
            tooltip("Remove this ${details.type.name} [${cut.displayText}]")
            with(details) { shortcut(cut) }

            action {
                details.safeConfirm("Remove ${details.type.name}", "Are you sure you want to delete the following ${details.type.name}: ${details.fx.name}?") {
                    details.launchWithProgress(this@button) {
                        // The drop method is picked by collection type. Each call gets a
                        // one-element list that holds only this collection's name.
                        when (
                            val r = when (details.type) {
                                KsqlDbCollectionType.STREAM -> details.svc.dropStreams(listOf(details.fx.name))
                                KsqlDbCollectionType.TABLE -> details.svc.dropTables(listOf(details.fx.name))
                            }
                        ) {
                            is Either.Left -> {
                                // The outer Left's value is passed straight to safeAlert as the
                                // alert's second argument.
                                details.safeAlert("Error removing stream", r.value)
                            }
                            is Either.Right -> {
                                when (val b = r.value) {
                                    is Either.Left -> {
                                        // The inner Left carries a ksqlDB error object, and both
                                        // its message and its errorCode appear in the alert.
                                        details.safeAlert("ksqlDb error removing ${details.type.name}: ${b.value.message} (${b.value.errorCode})")
                                    }
                                    is Either.Right -> {
                                        // This is the only success path; every other branch shows
                                        // an alert and fires no event.
                                        details.fire(HistoryGoBackAfterDelete)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
