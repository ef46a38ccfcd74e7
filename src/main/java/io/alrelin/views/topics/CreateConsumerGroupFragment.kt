/*
 * Builds one row per partition of the given topics, holding that partition's beginning and end
 * offsets, and wraps the rows with the chosen start position in a model whose offsets fill the
 * table. On create, the model is committed and the name trimmed. Each row that has a new offset
 * becomes a reset request, and the requests are sent to the admin client under the group name.
 * Success calls the callback and closes the dialog; a Left result or a thrown failure shows an
 * alert and leaves the dialog open.
 */
package io.alrelin.views.topics

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.fail
import io.alrelin.launchWithProgress
import io.alrelin.models.CreateConsumerGroup
import io.alrelin.models.CreateConsumerGroupModel
import io.alrelin.models.InitialCommittedOffset
import io.alrelin.models.InitialOffsetType
import io.alrelin.models.ResetCommittedOffset
import io.alrelin.models.TopicDescription
import io.alrelin.models.TopicPartitionInfo
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleObjectProperty
import javafx.scene.layout.Priority
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.javafx.JavaFxDispatcher
import tornadofx.*

/**
 * Creates a consumer group on the given topics by committing a first offset, at the beginning or
 * at the end, for each of their partitions. The callback gets the created group.
 */
class CreateConsumerGroupFragment : TrackableFragment(Cluster.Consumer.Create, "Create consumer group"), CoroutineScope {

    // Every coroutine this fragment launches runs on the JavaFX thread.
    override val coroutineContext: JavaFxDispatcher = Dispatchers.JavaFx

    // Required; the property initializers below read it, so the fragment must be opened with this
    // parameter.
    val topics: List<TopicDescription> by param()
    // Names the group ID validator rejects; empty by default.
    val existingGroups: Set<String> by param(emptySet())
    // Defaults to doing nothing with the created group.
    val callback: (CreateConsumerGroup) -> Unit by param({ _: CreateConsumerGroup -> })

    private val kafkaAdminController: KafkaAdminController by inject()

    // Starts empty; the combo box writes the chosen offset type here and the model reads it from
    // here.
    private val offsetType = SimpleObjectProperty<InitialOffsetType>()

    // One entry per partition of the topics, with the bounds known from the topic partitions;
    // they must be set before the model picks the first offset type.
    private val initialOffsets = topics.flatMap { topic ->
        topic.partitionsProperty.value.orEmpty().map { partition: TopicPartitionInfo ->
            InitialCommittedOffset(topic.name, partition.partition).apply {
                // The partition's bound values are read once, here; later changes to those
                // properties are not copied into the row.
                earliestOffset = partition.beginningOffset.value
                latestOffset = partition.endOffset.value
            }
        }
    }

    // The group starts with an empty name, which the validator rejects until one is typed.
    private val model = CreateConsumerGroupModel(CreateConsumerGroup("", initialOffsets), offsetType)

    override val root = form {
        prefWidth = 700.0
        prefHeight = 500.0
        fieldset {
            field("Topics") { label(topics.joinToString { it.name }) }
            field("Group ID") {
                textfield(model.name) {
                    promptText = "my-consumer-group"
                    validator {
                        when {
                            it.isNullOrBlank() -> error("The group ID is required")
                            // Compared after trimming and case-sensitively, so " g1 " clashes with
                            // an existing "g1" but "G1" does not.
                            it.trim() in existingGroups -> error("This consumer group already exists")
                            else -> null
                        }
                    }
                }
            }
            field("Start from") {
                combobox(offsetType, InitialOffsetType.defaults()) {
                    cellFormat { text = it.label }
                }
            }
        }
        // Shows the model's offset rows, so the New offset column reflects whatever the model sets
        // for the chosen type.
        tableview(model.offsets) {
            vgrow = Priority.ALWAYS
            smartResize()
            readonlyColumn("Topic", InitialCommittedOffset::topic).remainingWidth()
            column("Partition", InitialCommittedOffset::partitionProperty).addClass(AlrelinStyles.centerAlignedColumn)
            column("Earliest", InitialCommittedOffset::earliestOffsetProperty).addClass(AlrelinStyles.centerAlignedColumn)
            column("Latest", InitialCommittedOffset::latestOffsetProperty).addClass(AlrelinStyles.centerAlignedColumn)
            column("New offset", InitialCommittedOffset::newOffsetProperty).addClass(AlrelinStyles.centerAlignedColumn)
        }
        buttonbar {
            paddingTop = 10
            button("CANCEL") { action { close() } }
            button("CREATE CONSUMER GROUP", FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE)) {
                addClass(AlrelinStyles.emphasizeButton)
                // Create stays disabled until every validator of the model passes.
                enableWhen(model.valid)
                action {
                    // Commit copies the edited fields into model.item, so it must run before the
                    // item is read.
                    model.commit()
                    val group = model.item
                    // The trimmed name is the one sent and the one given to the callback, matching
                    // the name the validator checked.
                    group.name = group.name.trim()
                    launchWithProgress(this) {
                        // Partitions whose bound is unknown get no offset, so they are left out.
                        val offsets = group.offsets.mapNotNull { offset ->
                            offset.newOffset?.let { newOffset ->
                                ResetCommittedOffset(offset.topic, offset.partition).apply {
                                    earliestOffset = offset.earliestOffset
                                    latestOffset = offset.latestOffset
                                    this.newOffset = newOffset
                                }
                            }
                        }
                        // The group is created by committing these offsets under its name; a Left
                        // carries the error, which is shown, and the dialog stays open.
                        when (val result = kafkaAdminController.kafkaAdmin.resetOffsets(group.name, offsets)) {
                            is Either.Left -> safeAlert("Error creating the consumer group", result.value)
                            is Either.Right -> {
                                // The callback runs before close, while the fragment is still
                                // open.
                                callback(group)
                                close()
                            }
                        }
                    }.fail {
                        // Handles exceptions thrown inside the block, as distinct from an error
                        // returned as a Left.
                        safeAlert("Error creating the consumer group", it)
                    }
                }
            }
        }
    }
}
