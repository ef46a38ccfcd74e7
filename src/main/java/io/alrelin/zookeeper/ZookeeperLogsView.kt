/*
 * Shows a live table of Zookeeper events taken from the admin controller's client channel. While
 * the view is being built, a coroutine on the JavaFX thread starts draining that channel and
 * inserting each event at the top of an observable list that backs the table. Undocking the view
 * once cancels that coroutine and empties the list. Timestamps are rendered from epoch
 * milliseconds using the controller's UTC setting, and event text wraps with the row growing to
 * fit.
 */
package io.alrelin.zookeeper

import io.alrelin.dateTimeFormatter
import io.alrelin.safeAlert
import io.alrelin.analytics.tracking.Main
import io.alrelin.analytics.tracking.TrackableView
import io.alrelin.analytics.tracking.Viewers
import io.alrelin.analytics.tracking.withOrigin
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.kafka.client.ZookeeperEvent
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import java.time.Instant
import javafx.beans.property.SimpleListProperty
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.text.FontWeight
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.addClass
import tornadofx.asObservable
import tornadofx.fixedWidth
import tornadofx.label
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.runLater
import tornadofx.smartResize
import tornadofx.style
import tornadofx.tableview
import tornadofx.vbox
import tornadofx.vgrow
import tornadofx.whenUndockedOnce

class ZookeeperLogsView : TrackableView(Viewers.Log, "Zookeeper"), CoroutineScope {
    private val kafkaAdminController: KafkaAdminController by inject()

    override val root: VBox
    /**
     * The JavaFx dispatcher keeps list mutations on the UI thread. SupervisorJob stops one failed
     * child from cancelling the scope. Uncaught failures surface as an alert.
     */
    override val coroutineContext = Dispatchers.JavaFx + SupervisorJob() + CoroutineName("Zookeeper View") +
        CoroutineExceptionHandler { _, exception ->
            safeAlert("Error loading Zookeeper data", exception)
        }

    /**
     * Backs the table rows directly, so every change here is reflected in the table.
     */
    internal val msgsFX = SimpleListProperty(arrayListOf<ZookeeperEvent>().asObservable())

    init {
        val props = mapOf("type" to "zookeeper").withOrigin(Main)
        analyticsProperties = props
        // The view is its own CoroutineScope, so the worker runs under this class's coroutine
        // context.
        var workerJob: Job? = worker(kafkaAdminController.kafkaAdmin.zkClient.channel)

        // Cancelling stops the channel loop; clearing releases the events held for display.
        whenUndockedOnce {
            workerJob?.cancel()
            workerJob = null
            msgsFX.clear()
        }
        root = vbox {
            prefWidth = 800.0
            prefHeight = 600.0
            addClass(AlrelinStyles.card)
            paddingAll = 5

            tableview(msgsFX) {
                addClass(AlrelinStyles.noHeaders)
                // Rows cannot be selected.
                selectionModel = TableNotSelectableModel(this)
                vgrow = Priority.ALWAYS
                smartResize()
                readonlyColumn("Timestamp", ZookeeperEvent::ts) {
                    addClass(AlrelinStyles.leftAlignedColumn)
                    // The formatter is chosen each time a cell renders, so a timezone change
                    // affects only cells redrawn afterwards.
                    cellFormat { timestamp ->
                        text = dateTimeFormatter(kafkaAdminController.isUTCTimezone).format(Instant.ofEpochMilli(timestamp))
                    }
                }.fixedWidth(200)
                readonlyColumn("Event", ZookeeperEvent::msg) {
                    addClass(AlrelinStyles.leftAlignedColumn)
                    cellFormat { msg ->
                        graphic = vbox {
                            val container = this
                            alignment = Pos.CENTER_LEFT
                            label(msg) {
                                isWrapText = true
                                style {
                                    fontWeight = FontWeight.NORMAL
                                }
                                // Grow the row to fit the wrapped text
                                heightProperty().onChange {
                                    // The container tracks the label's height with 7 added, so a
                                    // label 34 high gives a container preferred height of 41.
                                    container.prefHeight = it + 7
                                    // Layout is requested on a later UI pulse rather than during
                                    // the height change itself.
                                    runLater {
                                        this@cellFormat.requestLayout()
                                    }
                                }
                            }
                        }
                    }
                }.remainingWidth()
            }
        }
    }

    /**
     * The for loop suspends between events and ends when the channel closes or the job is
     * cancelled.
     */
    fun CoroutineScope.worker(msgs: ReceiveChannel<ZookeeperEvent>) = launch {
        // Newest events are shown first
        for (msg in msgs) {
            // Inserting at index 0 keeps the list in reverse arrival order.
            msgsFX.add(0, msg)
        }
    }
}
