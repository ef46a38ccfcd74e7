/*
 * Shows the Application ID step of the Kafka Streams reset form and keeps a live view of whether
 * the consumer group with that ID is active. Each non-empty value of form.applicationId triggers
 * checkConsumerGroupState. This happens once at construction and again on every edit. The lookup
 * writes its answer into consumerGroupIsActive, and loadingConsumerGroupState marks it as in
 * flight. content() binds a label and an icon to those two properties, and the text field
 * autocompletes from the names in allConsumerGroups.
 */
package io.alrelin.kstreams.reset

import io.alrelin.kjavafx.kExtensions.wrap
import io.alrelin.client.KafkaAdminWrapper
import io.alrelin.kafka.models.KConsumerGroup
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.TextFieldSettings
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import io.alrelin.kjavafx.kInputs
import io.alrelin.nonNullObjectBinding
import io.alrelin.styles.AlrelinStyles
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.collections.ObservableList
import javafx.geometry.Pos
import javafx.scene.control.ProgressIndicator
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.scene.paint.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import io.alrelin.kjavafx.KIcon
import tornadofx.addClass
import tornadofx.asObservable
import tornadofx.onChange
import tornadofx.stringBinding

internal class ApplicationIdContent(
    val admin: KafkaAdminWrapper,
    val coroutineScope: CoroutineScope,
    val form: KafkaStreamsResetFormFX,
    val allConsumerGroups: ObservableList<KConsumerGroup>
): SettingContent {

    /**
     * Holds the names from allConsumerGroups and is refilled only when that list changes, so it
     * stays empty until the first change after construction.
     */
    val allConsumerGroupsAsString = SimpleListProperty(ArrayList<String>().asObservable())

    val loadingConsumerGroupState = SimpleBooleanProperty(false)
    /**
     * Null means no ID is entered, true means the group is active, and false means it is inactive
     * or the lookup failed.
     */
    val consumerGroupIsActive = SimpleObjectProperty<Boolean>()
    /**
     * Holds the last launched lookup. checkConsumerGroupState cancels it before starting a new
     * one, so only the lookup for the newest ID is tracked.
     */
    private var job: Job? = null
    init {
        // Check Consumer Group state at startup if we have the ID
        if (form.applicationId.isNotEmpty().value) {
            checkConsumerGroupState(form.applicationId.value)
        }
        // Check Consumer Group state every time user modifies the ID
        form.applicationId.onChange {
            when {
                // Clearing the field blanks the state instead of querying an empty group ID.
                it.isNullOrEmpty() -> consumerGroupIsActive.value = null
                else -> checkConsumerGroupState(it)
            }
        }
        // Update Consumer Group IDs autocompletion list
        allConsumerGroups.onChange {
            // it.list is the whole current list, so the names are rebuilt from scratch on each
            // change.
            allConsumerGroupsAsString.setAll(it.list.map { it.name })
        }
    }

    private fun checkConsumerGroupState(groupId: String) {
        job?.cancel()
        job = coroutineScope.launch {
            loadingConsumerGroupState.value = true
            val state = admin.safeAdmin.describeConsumerGroup(KConsumerGroup(groupId)).map { it.isActive }
            // A failed lookup (the left side) is shown as inactive, and a successful one gives the
            // group's isActive flag.
            consumerGroupIsActive.value = state.fold(
                { false },
                { it }
            )
            loadingConsumerGroupState.value = false
        }
    }

    override fun content(): VBox =
        kComponents.kvbox(
            (kComponents.klabel(KUnion.Raw("The Kafka Streams Application ID to reset. The application *must* be down to reset it properly."))).wrap(),
            (kComponents.klabel(KUnion.Raw("It is used as the Consumer Group ID of the application.This is the one we're going to alter the offsets for the different topics."))).wrap(),
            kComponents.separatorV(),

            kInputs.ktextfield("The Application ID: ", form.applicationId, TextFieldSettings(autocomplete = allConsumerGroupsAsString)),

            HBox(
                5.0,

                kComponents.klabel(KUnion.Raw("Consumer Group current state: ")).addClass(AlrelinStyles.lightGraphiteTextFill),
                // Print state of Consumer Group
                kComponents.klabel(
                    KUnion.Obs(
                        consumerGroupIsActive.stringBinding {
                            // Null (no ID) and false both read "Inactive", and only true reads
                            // "Active".
                            when (it) {
                                true -> "Active"
                                else -> "Inactive"
                            }
                        }
                    )
                ),
                // Icon depending on state
                kComponents.klabel(
                    icon = KUnion.Obs(
                        loadingConsumerGroupState.nonNullObjectBinding(consumerGroupIsActive) {
                            // Here it is the loading flag, so a spinner shows while a lookup runs.
                            // After that, an active group gets a red warning because the
                            // application must be down to be reset, an inactive group gets a green
                            // check, and no ID gets no icon.
                            when {
                                it == true -> KIcon.Generic(ProgressIndicator())
                                consumerGroupIsActive.value == null -> KIcon.None
                                consumerGroupIsActive.value == true -> KIcon.FontAwesome(FontAwesomeIcon.WARNING, Color.RED)
                                consumerGroupIsActive.value == false -> KIcon.FontAwesome(FontAwesomeIcon.CHECK, Color.GREEN)
                                else -> KIcon.None
                            }
                        }
                    )
                )
            ).apply {
                alignment = Pos.CENTER_LEFT
            }
        ).apply {
            alignment = Pos.TOP_LEFT
        }
}
