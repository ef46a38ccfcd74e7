/*
 * Fills a card pane for one consumer group: the group's details go in the center, and on the right
 * an actions box sits above a delete button that appears only when the group-delete feature is
 * available. The button's label and disabled state follow bindings built from the same consumer
 * view. Deleting asks for confirmation, records a tracking event, then runs the admin call under a
 * progress indicator. On failure it shows an alert with the error; on success it fires a go-back
 * event.
 */
package io.alrelin.views.consumers

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.common.scala.features.ConsumergroupsDelete
import io.alrelin.feature.featureAware
import io.alrelin.launchWithProgress
import io.alrelin.safeAlert
import io.alrelin.safeConfirm
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.HistoryGoBackAfterDelete
import javafx.geometry.Pos
import javafx.scene.input.KeyCombination
import javafx.scene.layout.BorderPane
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.withContext
import tornadofx.action
import tornadofx.addClass
import tornadofx.borderpane
import tornadofx.button
import tornadofx.disableWhen
import tornadofx.stringBinding
import tornadofx.tooltip
import tornadofx.vbox

class ConsumerViewCard(private val consumerView: ConsumerView): (BorderPane) -> Unit {
    override operator fun invoke(card: BorderPane) {
        card.center = card.vbox {
            ConsumerVBoxContent(consumerView)(this)
        }
        card.right = card.borderpane {
            top = vbox(10) {
                ConsumerActionsBox(consumerView)(this)
            }
            center = vbox(15.0) {
                alignment = Pos.BOTTOM_RIGHT
                featureAware(ConsumergroupsDelete.getInstance(), featureController = consumerView.featureController) {
                    button(consumerView.consumerGroup.isConsumingProperty.stringBinding(op = DeleteGroupLabel(consumerView)), FontAwesomeIconView(FontAwesomeIcon.TRASH_ALT)) {
                        addClass(AlrelinStyles.warningButton)
                        disableWhen(DeleteGroupDisabled(consumerView))
                        // In JavaFX, Shortcut means Ctrl or Cmd depending on the platform, and
                        // displayText renders the combination in that platform's form for the
                        // tooltip.
                        val cut = KeyCombination.valueOf("Shift+Shortcut+R")
                        tooltip("Remove this consumer group [${cut.displayText}]")
                        with(consumerView) { shortcut(cut) }
                        action {
                            // The group id is read once, at click time, so the prompt and the
                            // delete request both use this value.
                            val currentGroupId: String = consumerView.consumerGroup.groupId
                            consumerView.safeConfirm("Delete the consumer group", "Are you sure you want to delete following consumer group: $currentGroupId?") {
                                this@button.track(Cluster.Consumer.removed())
                                consumerView.launchWithProgress(this@button) {
                                    // Left carries the error, which is shown in the alert; Right
                                    // switches to the JavaFX dispatcher before firing the UI
                                    // navigation event.
                                    when (val result = consumerView.kafkaAdminController.kafkaAdmin.deleteConsumerGroups(listOf(currentGroupId))) {
                                        is Either.Left -> consumerView.safeAlert("Error removing the consumer group: ${result.value.message}", result.value)
                                        is Either.Right -> withContext(Dispatchers.JavaFx) { consumerView.fire(HistoryGoBackAfterDelete) }
                                    }
                                    // Makes the block end in Unit whichever branch ran.
                                    Unit
                                }
                            }
                        }
                    }
                }.apply { alignment = Pos.BOTTOM_RIGHT }
            }
        }
    }
}
