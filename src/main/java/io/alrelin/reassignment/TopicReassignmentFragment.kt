/*
 * Lets the user pick a broker pool, replication factor, strategy and throttle, simulates a new
 * replica placement for each partition of the topic, and then starts and follows the partition
 * reassignment. The init block starts three background loads: brokers, API capability and current
 * throttle. Each hands its result back to the UI through javafx { }. The proposal starts as the
 * current assignment. Once brokers are loaded, any change of broker selection, replication factor
 * or strategy re-runs simulateStrategy, which refills the proposal. Reassign sends the proposal to
 * the admin client and collects the returned update flow in a stored job, which stopWatchJob
 * cancels on close or undock.
 */
package io.alrelin.reassignment

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.fail
import io.alrelin.javafx
import io.alrelin.kafka.models.ReassignmentStatus
import io.alrelin.models.Node
import io.alrelin.models.PartitionAssignment
import io.alrelin.models.TopicDescription
import io.alrelin.models.TopicPartition
import io.alrelin.safeAlert
import io.alrelin.watch
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleLongProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.collections.ObservableList
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.controlsfx.control.CheckComboBox
import tornadofx.action
import tornadofx.addClass
import tornadofx.asObservable
import tornadofx.booleanBinding
import tornadofx.button
import tornadofx.cellFormat
import tornadofx.checkbox
import tornadofx.combobox
import tornadofx.disableWhen
import tornadofx.enableWhen
import tornadofx.error
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.hbox
import tornadofx.label
import tornadofx.listview
import tornadofx.onChange
import tornadofx.removeWhen
import tornadofx.spinner
import tornadofx.stringBinding
import tornadofx.textfieldNumber
import tornadofx.useMaxWidth
import tornadofx.vbox

class TopicReassignmentFragment : TrackableFragment(Cluster.Topic.Partitions.Reassignments.Configuration, "Reassign Topic Partitions"), CoroutineScope {
    /**
     * Every launch in this fragment uses this context, so the work runs off the JavaFX thread, and
     * results reach the bound properties through javafx { }.
     */
    override val coroutineContext = Dispatchers.Default
    internal val kafkaAdminController: KafkaAdminController by inject()

    val topic: TopicDescription by param()
    /**
     * Defaults to doing nothing; it is called with the new value whenever reassignmentSuccessful
     * changes.
     */
    val onCompleted: (Boolean) -> Unit by param<(Boolean) -> Unit>({})
    /**
     * Also picks the starting strategy (LESS_MOVES when true, else ROUND_ROBIN) and, in
     * shortLayout, keeps the replication factor spinner usable under any strategy.
     */
    val allowChangeReplicationFactor: Boolean by param(false)
    /**
     * A topic with no known replication factor starts at 1.
     */
    internal val newReplicationFactor = SimpleIntegerProperty(topic.replicationFactor ?: 1)
    internal val selectedStrategy = SimpleObjectProperty(if (allowChangeReplicationFactor) ReassignStrategy.LESS_MOVES else ReassignStrategy.ROUND_ROBIN)
    internal val selectedBrokers = SimpleListProperty<Node>(mutableListOf<Node>().asObservable())
    internal val leaderElection = SimpleBooleanProperty(false)
    internal val throttle = SimpleBooleanProperty(false)
    /**
     * 50,000,000 bytes/s; getCurrentThrottleValue replaces it when the cluster already has a
     * positive throttle.
     */
    internal val throttleValue = SimpleLongProperty(50 * 1000 * 1000L)
    /**
     * One PartitionAssignment per partition: the constructor's list holds the current replicas and
     * replicasTo holds the target.
     */
    internal val proposal = SimpleListProperty<PartitionAssignment>(mutableListOf<PartitionAssignment>().asObservable())
    /**
     * Set only by watchForUpdates and cleared only by stopWatchJob.
     */
    private var watchAssignmentInProgressJob: Job? = null
    internal val reassignmentStarted = SimpleBooleanProperty(false)
    internal val reassignmentFinished = SimpleBooleanProperty(false)
    internal val reassignmentSuccessful = SimpleBooleanProperty(false)
    /**
     * Starts true and keeps that value until checkApisAllowReassign reports.
     */
    internal val apisAllowReassign = SimpleBooleanProperty(true)
    /**
     * Depends on both proposal and apisAllowReassign. For example, a failed simulation leaves an
     * empty proposal, so this turns false and Reassign is disabled.
     */
    internal val canReassign = proposal.booleanBinding(apisAllowReassign) { assignments ->
        val nonEmptyProposal = (assignments?.size ?: 0) > 0
        apisAllowReassign.value && nonEmptyProposal
    }

    internal val brokersCombobox = CheckComboBox<Node>().apply {
        prefWidth = 999.0
        checkModel.checkedItems.onChange {  // keeps the selected brokers in sync with the checked items
            selectedBrokers.setAll(checkModel.checkedItems)
        }
        useMaxWidth = true
        converter = NodeToStringConverter()
        // Locks the broker pool once a reassignment has started.
        disableWhen(reassignmentStarted)
    }

    init {
        // The proposal's size alone does not change when a partition's replicasTo changes, so
        // canReassign is invalidated by hand to re-evaluate.
        proposal.watch(PartitionAssignment::replicasTo) {
            canReassign.invalidate()
        }
        // The three loads run concurrently in the background; only loadBrokersAndStrategy leads to
        // a simulation.
        loadBrokersAndStrategy()
        checkApisAllowReassign()
        getCurrentThrottleValue()
        // Start from the current assignment of the topic, as both the current and the target replicas
        proposal.value = topic.partitions!!.map { partitionInfo ->
            val replicas = partitionInfo.replicas.map { replica -> replica.id }
            // Current and target replicas start equal, so the proposal is non-empty as soon as the
            // topic has partitions.
            PartitionAssignment(topic.name, partitionInfo.partition, replicas).apply { replicasTo = replicas.asObservable() }
        }.asObservable()
        // Nothing in this class sets the flag back to false, so onCompleted is called with true
        // once, when the watched flow completes.
        reassignmentSuccessful.onChange {
            onCompleted(it)
        }
        // A successful reassignment starts the leader election the form asks for.
        reassignmentSuccessful.onChange(LeaderElectionToggleHandler(this))
    }

    // The window: the warning, the form, the proposal's table and the import, export and
    // reassign actions.
    override val root = vbox(op = RootVBoxContent(this))

    /**
     * A shorter layout of the window, without the proposal's table, the import and export or the
     * leader election. It is not shown: the broker pool's box can sit in one layout only.
     */
    internal fun shortLayout(box: VBox) = with(box) {
        // The topic name sits above the settings row, the warning and the action buttons.
        label(topic.name) { addClass("topic-name") }

        hbox {
            spacing = 20.0
            form {
                fieldset(text = "Cluster") {
                    field("Broker pool") {
                        add(brokersCombobox)
                    }

                    field("Replication factor") {
                        // Accepts values from 1 to 99; any change re-runs the simulation through
                        // the listener added in loadBrokersAndStrategy.
                        spinner(min = (1), max = 99, property = newReplicationFactor, editable = true) {
                            editor.maxWidth = 60.0
                            // For example, ROUND_ROBIN with allowChangeReplicationFactor false
                            // disables the spinner, while LESS_MOVES enables it. Once started, it
                            // is disabled either way.
                            disableWhen(selectedStrategy.booleanBinding { it !== ReassignStrategy.LESS_MOVES && allowChangeReplicationFactor.not() }.or(reassignmentStarted))
                        }
                    }

                    field("Strategy") {
                        // Every value of ReassignStrategy is offered.
                        combobox(selectedStrategy, values = ReassignStrategy.values().toList()) {
                            prefWidth = 999.0
                            useMaxWidth = true
                            enableWhen(reassignmentStarted.not())
                        }
                    }
                }

                fieldset("Throttling") {
                    field("Throttle rate") {
                        checkbox("Enabled", property = throttle) { enableWhen { reassignmentStarted.not() } }
                    }

                    vbox {
                        // The rate field and its notes are disabled while throttling is off and
                        // after the reassignment starts.
                        disableWhen(throttle.not().or(reassignmentStarted))
                        field("Rate in bytes/s") {
                            // Typed digits are written to the Long throttleValue, the rate applied.
                            textfieldNumber(throttleValue) { text = "${throttleValue.value}"; maxWidth = 120.0 }
                        }

                        label("- When a throttle is specified, Kafka's default of one day will\nbe used as the reassignment timeout.\n- Wait until the reassignment is complete or manually abort it!")
                    }

                }
            }

            vbox(alignment = Pos.BOTTOM_CENTER) {
                prefWidth = 300.0
                form { fieldset(text = "Broker pool") {
                    spacing = 20.0
                    field("Brokers") {
                        // Shows selectedBrokers, which mirrors the combobox's checked items.
                        listview(selectedBrokers) {
                            prefHeight = 70.5
                            setMinWidth(100.0); setMaxWidth(999.0)
                            cellFormat { text = NodeToStringConverter().toString(it) }
                            // Enabled before the start and again after the end of a reassignment.
                            enableWhen { reassignmentStarted.not().or(reassignmentFinished) }
                        }
                    }

                    field("Partitions") {
                        label {
                            // Rebinds nothing: the count updates in place each time
                            // simulateStrategy clears and refills the list.
                            textProperty().bind(proposal.stringBinding { "${it?.size ?: 0} partitions" })
                            addClass("partitions-count")
                        }
                    }
                } }
            }
        }

        label("""
                Depending of your cluster's size and overall size of messages on broker, reassignment can take a long time.
                Some operations are even destructive, make sure you check "KIP-455" before starting.""".trimIndent()) {
            // The warning disappears once the reassignment starts.
            removeWhen { reassignmentStarted }
        }

        hbox(alignment = Pos.CENTER) {
            spacing = 10.0
            // The label is chosen once, when this layout is built.
            button(if (reassignmentFinished.value) "Leave" else "Cancel") {
                action {
                    // Cancels the update collection before the window closes.
                    stopWatchJob()
                    close()
                }
            }
            // Re-runs the simulation with the current settings. This is hidden once the
            // reassignment starts.
            button("Simulate again") {
                removeWhen { reassignmentStarted }
                action {
                    simulateStrategy()
                }
            }

            button("Reassign") {
                // Hidden once the reassignment starts or finishes.
                removeWhen { reassignmentFinished.or(reassignmentStarted) }
                enableWhen { canReassign }
                action {
                    // Set before the call so the form locks at once. The error branch resets it on
                    // the UI thread, so the user can retry.
                    reassignmentStarted.value = true
                    launch {
                        // The left branch of fold handles the error, and the right branch gets the
                        // flow of per-partition status updates.
                        kafkaAdminController.kafkaAdmin.reassignPartitions(proposal.value, throttle.value, throttleValue.value).fold({ e ->
                            javafx {
                                reassignmentStarted.value = false
                                error("Unable to reassign partitions", e.message, owner = currentWindow)
                            }
                        }) { reassignmentUpdateFlow ->
                            watchForUpdates(reassignmentUpdateFlow)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each update is only logged. When the flow completes normally, both finished and successful
     * are set on the UI thread. The fail handler sets finished only, so a failed watch never
     * reports success. The job is stored so stopWatchJob can cancel it.
     */
    private fun watchForUpdates(reassignmentUpdateFlow: Flow<Pair<TopicPartition, ReassignmentStatus>>) {
        watchAssignmentInProgressJob = launch {
            reassignmentUpdateFlow.collect { update ->
                log.info("Reassignment update: $update")
            }
            javafx {
                reassignmentFinished.value = true
                reassignmentSuccessful.value = true
            }
        }.fail {
            reassignmentFinished.value = true
        }

    }

    /**
     * Stops collecting updates once the fragment leaves its window.
     */
    override fun onUndock() {
        stopWatchJob()
    }

    /**
     * Takes the lowest non-null rate across the returned map. For example, {10,000,000, null,
     * 30,000,000} enables throttling at 10,000,000 bytes/s. An empty map, all-null values or a
     * failed fetch leave the defaults unchanged.
     */
    private fun getCurrentThrottleValue() {
        launch {
            kafkaAdminController.kafkaAdmin.fetchCurrentThrottleRate().map { throttleMap ->
                val lowestThrottle = throttleMap.values.filterNotNull().minOrNull()
                if (lowestThrottle != null && lowestThrottle > 0) {
                    // Shouldn't be possible to set throttle to 0 but who knows ?
                    javafx {
                        throttle.value = true
                        throttleValue.value = lowestThrottle
                    }
                }
            }
        }
    }

    /**
     * A false answer turns canReassign false whatever the proposal holds.
     */
    private fun checkApisAllowReassign() {
        launch {
            val kafkaAdmin = kafkaAdminController.kafkaAdmin
            val allowed = kafkaAdmin.canReassign()
            javafx {
                apisAllowReassign.value = allowed
            }
        }
    }

    /**
     * Offers every broker and pre-checks those holding current replicas. The checks flow through
     * the combobox listener into selectedBrokers. After one first simulation, it attaches the
     * listeners that re-simulate on each later edit. Any failure in this coroutine raises an
     * alert.
     */
    private fun loadBrokersAndStrategy() {
        launch {
            val brokers = kafkaAdminController.kafkaAdmin.listBrokers()
            javafx {
                // Offer every broker and check the ones currently holding replicas
                brokersCombobox.items.setAll(brokers)
                // Membership here and in the filter below relies on Node equality.
                val currentReplicas = topic.partitions.orEmpty().flatMap { it.replicas }.toSet()
                brokers.filter { broker -> broker in currentReplicas }.forEach { brokersCombobox.checkModel.check(it) }
            }

            simulateStrategy()

            selectedBrokers.onChange { _: ObservableList<Node>? ->
                simulateStrategy()
            }

            newReplicationFactor.onChange {
                simulateStrategy()
            }

            selectedStrategy.onChange {
                simulateStrategy()
            }
        }.fail {
            safeAlert("Error playing strategy", it)
        }
    }

    private fun stopWatchJob() {
        watchAssignmentInProgressJob?.let {
            log.info("Stopping assignment watch job")
            it.cancel()
            watchAssignmentInProgressJob = null
        }

    }

    internal fun simulateStrategy() {
        // A factor below 1 stops the simulation before any call to the cluster.
        val replicationFactor = newReplicationFactor.value.takeIf { it >= 1 } ?: return
        val strategy = selectedStrategy.value

        // For example, with brokers 1 to 4, where 3 and 4 are checked and replicas sit on 1 and 2,
        // LESS_MOVES asks for [1, 2, 3, 4]. Other strategies get only the checked brokers.
        val desiredBrokersAssignment = if (strategy == ReassignStrategy.LESS_MOVES) {
            // For LESS_MOVES, keep the brokers already holding replicas in addition to the checked ones
            val alreadyAssignedBrokers = (topic.partitions ?: emptyList()).flatMap { it.replicas }.toSet()
            brokersCombobox.items.filter { broker -> brokersCombobox.checkModel.isChecked(broker) || broker in alreadyAssignedBrokers }
        } else {
            selectedBrokers.value
        }

        launch {
            // A failing call shows an alert and yields an empty map, which empties the proposal.
            val proposalRaw: Map<TopicPartition, List<Int>> = try {
                kafkaAdminController.kafkaAdmin.generateAssignment(strategy, desiredBrokersAssignment, topic, replicationFactor)
            } catch (e: Exception) {
                safeAlert("Error simulating strategy: ${e.message}", e)
                emptyMap()
            }
            javafx {
                val strategySimulation = proposalRaw.map {
                    // The current replicas of the partition, with the simulated ones as target
                    PartitionAssignment(
                            it.key.topic,
                            it.key.partition,
                            topic.partitions.orEmpty().find { p -> p.partition == it.key.partition }?.replicas.orEmpty().map { r -> r.id }
                    ).apply { replicasTo = it.value.asObservable() }
                }

                // The existing observable list is cleared and refilled instead of replaced, so the
                // watch on replicasTo and the bindings on proposal stay attached to the same
                // list.
                proposal.value?.clear()
                proposal.value?.addAll(strategySimulation)
            }
        }
    }
}
