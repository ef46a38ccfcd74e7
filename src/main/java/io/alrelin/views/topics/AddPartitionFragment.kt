/*
 * Dialog form for raising a topic's partition count. A spinner writes into newPartitionCount, and
 * the submit button stays disabled until the consequences checkbox sets acceptConsequences.
 * Submitting hands the admin call to launchWithProgress. On success the caller's callback runs, a
 * tracking event is recorded and the dialog closes; on failure an alert is shown instead.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.analytics.tracking.track
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.fail
import io.alrelin.launchWithProgress
import io.alrelin.models.TopicDescription
import io.alrelin.safeAlert
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.javafx.JavaFxDispatcher
import tornadofx.*

class AddPartitionFragment : TrackableFragment(Cluster.Topic.Partitions.Add, subClickLabel = "Add Partitions"), CoroutineScope {

    // Coroutines that use this fragment as their scope resume on the JavaFX application thread.
    override val coroutineContext: JavaFxDispatcher = Dispatchers.JavaFx

    val topic: TopicDescription by param()
    // Defaults to a no-op, so callers that need no refresh after success can omit it.
    val callback: () -> Unit by param { }
    val kafkaAdminController: KafkaAdminController by inject(scope)

    private val acceptConsequences = SimpleBooleanProperty(false)
    private val newPartitionCount = SimpleIntegerProperty()

    // The spinner's minimum is also the current count, so the value never starts below it: a topic
    // with 3 partitions offers 3 to 1000, starting at 3.
    init { newPartitionCount.value = topic.partitionCount }

    override val root = form {
        prefWidth = 600.0
        prefHeight = 250.0
        fieldset {
            field("Topic") { label(topic.name) }
            separator { prefHeight = 20.0 }
            field("Current partitions count") { label(topic.partitionCount.toString()) }
            field("New partitions count") {
                spinner(min = topic.partitionCount, max = 1000, initialValue = topic.partitionCount, amountToStepBy = 1,
                        editable = true, property = newPartitionCount, enableScroll = false) {
                    maxWidth = 80.0
                    // Typed characters that are not digits are removed, so the bound property only
                    // receives integers.
                    editor.stripNonInteger()
                }
            }
            spacer { prefHeight = 20.0 }
            field {
                checkbox("I understand if my topic has keys, the partition logic or ordering of the messages will be affected",
                        acceptConsequences)
            }
        }
        spacer()
        buttonbar {
            button("CANCEL") { action { close() } }
            button("ADD PARTITIONS", graphic = FontAwesomeIconView(FontAwesomeIcon.PLAY_CIRCLE)) {
                addClass(AlrelinStyles.emphasizeButton)
                // The action cannot fire until the user ticks the checkbox.
                enableWhen(acceptConsequences)

                action {
                    launchWithProgress(this) {
                        // The callback, tracking and close below run only if this call returns
                        // without throwing.
                        kafkaAdminController.kafkaAdmin.addPartition(topic.name, newPartitionCount.value)
                        callback.invoke()
                        track(Cluster.Topic.Partitions.added())
                        close()
                    }.fail {
                        // Any exception from the block above ends up here, and the dialog stays
                        // open.
                        safeAlert("Error adding partitions", it)
                    }
                }
            }
        }
    }
}
