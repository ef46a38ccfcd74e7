/*
 * Shows a Kafka cluster's in-progress partition reassignments in a JavaFX view and follows them
 * until they end. On creation it reads the current throttle rates and the current reassignment in
 * background coroutines. It then turns each topic-partition's replicas into sorted
 * PartitionAssignment rows and watches a status flow for those same partitions. UI-bound
 * properties are set on the JavaFX thread, and the header, form, table and button bar read them
 * through helpers given this fragment. Undocking cancels the watch.
 */
package io.alrelin.reassignment

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.fail
import io.alrelin.javafx
import io.alrelin.models.PartitionAssignment
import io.alrelin.models.TopicPartition
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleLongProperty
import javafx.scene.layout.Priority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.javafx.JavaFx
import tornadofx.addClass
import tornadofx.asObservable
import tornadofx.buttonbar
import tornadofx.form
import tornadofx.hbox
import tornadofx.paddingAll
import tornadofx.vgrow
import tornadofx.tableview
import tornadofx.vbox

class CurrentReassignmentFragment : TrackableFragment(
    Cluster.Topic.Partitions.Reassignments,
    "Current Topic Partitions Reassignment"
), CoroutineScope {

    /**
     * Launched coroutines run off the UI thread, so every property change below is switched back
     * to JavaFX.
     */
    override val coroutineContext = Dispatchers.Default
    internal val kafkaAdminController: KafkaAdminController by inject(scope)
    internal val proposal: SimpleListProperty<PartitionAssignment> =
        SimpleListProperty(mutableListOf<PartitionAssignment>().asObservable())
    internal val reassignmentFinished = SimpleBooleanProperty(false)
    internal val reassignmentSuccessful = SimpleBooleanProperty(false)
    internal val throttle = SimpleBooleanProperty(false)
    internal val loaded = SimpleBooleanProperty(false)
    /**
     * Shown only until the fetched throttle rates replace it.
     */
    internal val throttleValue = SimpleLongProperty(50_000_000) //50 mb default
    internal val throttledBrokers = SimpleListProperty(emptyList<Int>().asObservable())
    private var watchAssignmentInProgressJob: Job? = null

    init {
        getCurrentThrottleValue()
        launch {
            // A failed lookup becomes an empty map, so the table loads with no rows instead of
            // raising an error.
            kafkaAdminController.kafkaAdmin.currentReassignment().fold(
                { emptyMap() },
                { it }
            ).let {
                val assignment = it.map { (topicPartition: TopicPartition, replicas: List<Int>) ->
                    PartitionAssignment(
                        topicPartition.topic,
                        topicPartition.partition,
                        replicas
                    ).apply {
                        // The target replicas start out equal to the current replicas.
                        replicasTo = replicas.asObservable()
                    }
                }
                withContext(Dispatchers.JavaFx) {
                    proposal.value = assignment.sorted().asObservable()
                    loaded.value = true
                }
                // Watching starts only after the rows are published, so status updates find the
                // rows they belong to.
                watchForUpdates(it)
            }
        }.fail {
            safeAlert("Error fetching current reassignment", it)
        }
    }

    override val root = vbox {
        addClass(AlrelinStyles.card)
        paddingAll = 5
        prefWidth = 800.0
        prefHeight = 600.0
        vgrow = Priority.ALWAYS
        hbox(10, op = WarningHeaderInit(this@CurrentReassignmentFragment))
        form(CurrentReassignmentFormInit(this@CurrentReassignmentFragment))
        tableview(proposal, ReassignmentTableConfigurer(this@CurrentReassignmentFragment))
        buttonbar(op = ReassignmentButtonBarConfigurer(this, this@CurrentReassignmentFragment))
    }

    /**
     * Stops the status watch so no updates reach a view that has been removed.
     */
    override fun onUndock() {
        stopWatchJob()
    }

    private fun getCurrentThrottleValue() {
        launch {
            kafkaAdminController.kafkaAdmin.fetchCurrentThrottleRate().map { throttleRates ->
                javafx {
                    // For example, rates {1→100, 2→null} give throttle true, brokers [1, 2] and
                    // value 100. An empty map gives false, [] and 0.
                    throttle.value = throttleRates.isNotEmpty()
                    throttledBrokers.value = throttleRates.map { it.key.toInt() }.asObservable()
                    // get the smallest limit across the brokers
                    throttleValue.value = throttleRates.values.filterNotNull().minOrNull() ?: 0L
                }
            }
        }
    }

    private fun watchForUpdates(assignment: Map<TopicPartition, List<Int>>) {
        // The job is kept so that undocking can cancel it; if the coroutine fails, the view is
        // still marked finished.
        watchAssignmentInProgressJob = launch {
            val watchForUpdatesFlow = kafkaAdminController.kafkaAdmin
                .reassignmentStatusFlow(assignment).onCompletion {
                    withContext(Dispatchers.JavaFx) {
                        javafx {
                            reassignmentFinished.value = true
                        }
                    }
                }
            // Each emitted status is set on its partitions, then held for 2 seconds before the next
            // is taken, which slows how fast the flow is consumed.
            val statusUpdater = ReassignmentUpdateCollector(this@CurrentReassignmentFragment)
            watchForUpdatesFlow.collect {
                statusUpdater.emit(it)
                delay(2000)
            }
            // Reached only when collection ends without an exception, so success is never set
            // after a failed or cancelled flow.
            withContext(Dispatchers.JavaFx) {
                reassignmentSuccessful.value = true
            }
        }.fail { reassignmentFinished.value = true }
    }

    /**
     * Clearing the field makes a repeated call do nothing.
     */
    private fun stopWatchJob() {
        watchAssignmentInProgressJob?.let {
            log.info("Stopping assignment watch job")
            it.cancel()
            watchAssignmentInProgressJob = null
        }
    }
}
