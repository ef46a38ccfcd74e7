/*
 * Shows the topics a consumer group consumes as checkbox rows and removes the checked topics'
 * partitions from that group. Each topic is wrapped in a SelectableTopic inside a searchable
 * SortedFilteredList. Two boolean properties drive the header checkbox and the remove button, and
 * autoUpdateMassSelectState recomputes both from the visible rows. The remove action runs in this
 * fragment's coroutine scope through launchWithProgress and calls the admin controller. On success
 * it tracks the event, informs the user, runs the callback and closes.
 */
package io.alrelin.views

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.track
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.launchWithProgress
import io.alrelin.models.ConsumerGroupDescription
import io.alrelin.quickFeedbackIcon
import io.alrelin.safeAlert
import io.alrelin.safeInformation
import io.alrelin.searchfield
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import io.alrelin.watch
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.javafx.JavaFx
import tornadofx.SortedFilteredList
import tornadofx.action
import tornadofx.addClass
import tornadofx.button
import tornadofx.checkbox
import tornadofx.column
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.label
import tornadofx.minWidth
import tornadofx.onChange
import tornadofx.paddingAll
import tornadofx.paddingTop
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.rowItem
import tornadofx.smartResize
import tornadofx.spacer
import tornadofx.tableview
import tornadofx.vbox
import tornadofx.vgrow

class ConsumerGroupRemoveTopicView : TrackableFragment(Cluster.Consumer.Topic, "Remove topic"), CoroutineScope {

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the rest of this scope.
     */
    private val job = SupervisorJob()
    /**
     * Uncaught exceptions from coroutines launched here end up as an alert rather than
     * propagating.
     */
    private val handler = CoroutineExceptionHandler { _, exception -> safeAlert("Error removing topic", exception) }
    /**
     * Dispatchers.JavaFx runs coroutine bodies on the FX application thread, so the remove action
     * can update UI properties directly.
     */
    override val coroutineContext = job + Dispatchers.JavaFx + CoroutineName("ConsumerGroupRemoveTopic") + handler

    private val kafkaAdminController: KafkaAdminController by inject()

    /**
     * Required: init reads it at once for the title and the topic rows.
     */
    val consumerGroup by param<ConsumerGroupDescription>()
    /**
     * Defaults to a no-op and is invoked only after a successful removal, just before close.
     */
    val callback by param<() -> Unit>({})

    /**
     * Bidirectionally bound to the header checkbox, so it both reflects and sets the mass
     * selection.
     */
    private val massSelectState = SimpleBooleanProperty(true)

    private val topicFilter = SimpleStringProperty()
    private val topicList = SortedFilteredList<SelectableTopic>().apply {
        // An empty query keeps every row. Otherwise the match is a case-insensitive substring
        // test, so "ord" keeps "Orders".
        filterWhen(topicFilter) { query, item ->
            if (query.isEmpty()) true else item.topic.contains(query, true)
        }
    }

    private val labelProperty = SimpleStringProperty("REMOVE TOPICS")
    /**
     * Gates the remove button and stays false until a visible row is checked.
     */
    private val atLeastOneTopicSelected = SimpleBooleanProperty(false)

    init {
        title = "Remove topic from Consumer Group: ${consumerGroup.groupId}"
        // The watchers are installed before the list is filled with rows.
        autoUpdateMassSelectState()
        topicList.items.setAll(consumerGroup.consumedTopics.map { SelectableTopic(it) })
    }

    override val root = vbox {
        prefWidth = 1000.0
        prefHeight = 550.0
        addClass(AlrelinStyles.card)

        paddingAll = 10

        hbox(20) {
            alignment = Pos.CENTER_LEFT
            label("Select the topics you want to remove from this consumer group: ")
        }

        spacer {
            minHeight = 20.0
            maxHeight = 20.0
        }

        tableview(topicList) {
            selectionModel = TableNotSelectableModel(this)
            vgrow = Priority.ALWAYS

            addClass(AlrelinStyles.commitedOffsetTableView)

            column("", SelectableTopic::selectedProperty) {
                addClass(AlrelinStyles.leftAlignedColumn)
                minWidth = 30.0
                maxWidth = 30.0
                smartResize()

                graphic = checkbox("") {
                    selectedProperty().bindBidirectional(massSelectState)
                    // Clicking the header applies its new state only to filtered rows. With "ord"
                    // typed, unchecking it leaves hidden topics such as "logs" as they were.
                    action {
                        val newState = massSelectState.value
                        topicList.filteredItems.forEach { it.selected = newState }
                    }
                }

                cellFormat {
                    graphic = checkbox {
                        // Each row checkbox is two-way bound to its item's property, so checking
                        // it fires the watcher in autoUpdateMassSelectState.
                        selectedProperty().bindBidirectional(rowItem.selectedProperty)
                    }
                }
            }

            readonlyColumn("Topic", SelectableTopic::topic) {
                addClass(AlrelinStyles.leftAlignedColumn)
                minWidth(200)
                remainingWidth()
            }

            columns.forEach { it.isReorderable = false }
        }

        hbox(10) {
            alignment = Pos.CENTER_RIGHT
            paddingTop = 20.0

            searchfield(topicFilter, "Search topic...", topicList)

            spacer()

            quickFeedbackIcon(Cluster.Consumer.Topic, this@ConsumerGroupRemoveTopicView)

            button("CANCEL") {
                action {
                    close()
                }
            }

            button(labelProperty, FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE)) {
                enableWhen { atLeastOneTopicSelected }
                addClass(AlrelinStyles.emphasizeButton)

                action {
                    launchWithProgress(this@button) {
                        val selectedTopics = topicList.filter { it.selected }.map { it.topic }

                        // Keeps only the partitions of chosen topics. With orders-0, orders-1 and
                        // logs-0 and only "orders" checked, two partitions are sent.
                        val topicPartitions = consumerGroup.consumedTopicPartitions.filter { tp -> selectedTopics.contains(tp.topic) }
                        // Left carries the failure, shown with its message and leaving the dialog
                        // open. Right means the removal succeeded.
                        when (val x = kafkaAdminController.kafkaAdmin.removeTopicFromConsumerGroup(consumerGroup.groupId, topicPartitions)) {
                            is Either.Left -> {
                                safeAlert("Error removing topics from consumer group: ${x.value.message}")
                            }
                            is Either.Right -> {
                                // The callback runs before close, while the consumer group
                                // description is still available.
                                track(Cluster.Consumer.Topic.removed())

                                safeInformation("Topics were successfully removed")
                                callback()
                                close()
                            }
                        }
                    }
                }
            }
        }
    }

    // Keeps the header checkbox and the remove button in sync with the visible topics' selection
    private fun autoUpdateMassSelectState() {
        topicList.watch(SelectableTopic::selectedProperty) {
            // With no visible rows, all() is true and any() is false. The header then shows
            // checked while the button stays disabled.
            massSelectState.value = topicList.filteredItems.all { it.selected }
            atLeastOneTopicSelected.value = topicList.filteredItems.any { it.selected }
        }

        // A new search text changes which rows count, so both states are recomputed without any
        // row changing.
        topicFilter.onChange {
            massSelectState.value = topicList.filteredItems.all { it.selected }
            atLeastOneTopicSelected.value = topicList.filteredItems.any { it.selected }
        }
    }
}
