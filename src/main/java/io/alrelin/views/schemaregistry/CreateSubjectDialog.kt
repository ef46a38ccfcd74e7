/*
 * Dialog for defining a Schema Registry subject. The user picks a schema format and a subject
 * naming strategy and edits the schema text. Chained JavaFX bindings derive a parse error and a
 * record name from the text and format. They then combine these with the chosen topic, key/value
 * choice and typed name into the subject name. The cluster's topics are fetched once in a
 * coroutine when the dialog is built, and a top-level builder binds the radio groups two-way to
 * the dialog's properties.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.TrackableFragment
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.kafka.models.Topic
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.nullIfBlank
import io.alrelin.schemaregistry.SchemaFormat
import io.alrelin.schemaregistry.SchemaRegistryController
import io.alrelin.toggleradiobutton
import javafx.beans.property.Property
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.control.RadioButton
import javafx.scene.layout.BorderPane
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.javafx.JavaFx
import kotlinx.coroutines.launch
import tornadofx.borderpane
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.onChange
import tornadofx.selectedValueProperty
import tornadofx.stringBinding
import tornadofx.togglegroup

/**
 * Because the dialog delegates CoroutineScope to Dispatchers.JavaFx, every launch here runs on the
 * FX application thread.
 */
class CreateSubjectDialog : TrackableFragment(Cluster.SchemaRegistry.Subject.Create, "Create Subject"), CoroutineScope by CoroutineScope(Dispatchers.JavaFx) {
  /**
   * Both controllers are resolved from this fragment's scope rather than created here.
   */
  private val kafkaAdminController: KafkaAdminController by inject(scope)
  internal val srController: SchemaRegistryController by inject(scope)

  /** Callback provided by the parent view. */
  val callbackParent by param<() -> Unit>()

  internal val nameProperty = SimpleStringProperty("")
  internal val subjectStrategyProperty = SimpleObjectProperty(SubjectStrategy.TopicName)
  internal val schemaFormatProperty: Property<SchemaFormat<*>> = SimpleObjectProperty<SchemaFormat<*>>(SchemaFormat.Avro)
  /**
   * Starts with the initial format's default schema; init replaces it on format change only while
   * it is still a default.
   */
  internal val schemaProperty = SimpleStringProperty(schemaFormatProperty.value.defaultSchema)
  internal val topicNameStrategyProperty = SimpleObjectProperty(TopicNameStrategy.Value)

  /**
   * Null when the text parses under the current format, otherwise the failure's message;
   * recomputed whenever text or format changes.
   */
  internal val parseError = schemaProperty.stringBinding(schemaFormatProperty) { text ->
    schemaFormatProperty.value.parse(text!!).fold(
      { t ->
        t.message
      }, {
        null
      }
    )
  }

  /** Selectable topic pool */
  internal val allTopics: ObservableList<Topic> = FXCollections.observableArrayList()
  /** Selected topic for the topic name strategy. */
  internal val selectedTopic = SimpleObjectProperty<Topic>()

  /** Potential record name determined from the parsed schema. Null if parsing failed. */
  internal val computedRecordName = schemaProperty.stringBinding(schemaFormatProperty) { text ->
    schemaFormatProperty.value.parse(text!!).orNull()?.name()
  }

  /** Computed subject name, based on the selected strategy. */
  internal val computedSubjectName = subjectStrategyProperty.stringBinding(
    topicNameStrategyProperty, selectedTopic, nameProperty, computedRecordName
  ) {
    // E.g. for topic orders, TopicName gives orders-value or orders-key, and TopicRecordName with
    // record User gives orders-User. Missing parts become placeholders such as <topic>-value.
    // RecordName yields null when parsing fails, and any other strategy uses the typed name.
    when(subjectStrategyProperty.value) {
      SubjectStrategy.TopicName -> "${selectedTopic.value?.name ?: "<topic>"}-${if(topicNameStrategyProperty.value == TopicNameStrategy.Value) "value" else "key"}"
      SubjectStrategy.TopicRecordName -> "${selectedTopic.value?.name ?: "<topic>"}-${computedRecordName.value.nullIfBlank() ?: "<record name>"}"
      SubjectStrategy.RecordName -> computedRecordName.value
      else -> nameProperty.value
    }
  }

  // NOTE: load once, not on demand.
  init {
    // Topics are fetched only here, so topics created while the dialog is open never appear.
    loadTopics()
    schemaFormatProperty.onChange { format ->
      if (SchemaFormat.isDefault(schemaProperty.value)) {
        schemaProperty.value = format!!.defaultSchema
      }
    }
  }

  override val root =
    borderpane(createRoot())


  /** Loads all topics of the selected cluster into the selectable pool. */
  private fun loadTopics() {
    // setAll runs inside this JavaFx-dispatched coroutine, so the observable list changes on the
    // FX thread.
    launch {
      val topics = kafkaAdminController.kafkaAdmin.listTopics(false)
      allTopics.setAll(topics)
    }
  }

  /**
   * The non-null assertion throws when no cluster is selected.
   */
  internal val alrelinConfig: ClusterConfigurationJson
    get() =
      kafkaAdminController.selectedCluster!!
}

/** Builds the dialog layout: schema format and subject name strategy choices. */
private fun createSubjectDialogRoot(dialog: CreateSubjectDialog): BorderPane.() -> Unit = {
  form {
    fieldset {
      field("Format", op = FieldFormatSetup(dialog))
      field("Subject name strategy") {
        togglegroup {
          // Each strategy is paired with an init by position, so the list must follow the enum's
          // declaration order. zip drops entries beyond the shorter side.
          SubjectStrategy.values()
            .zip(listOf<(RadioButton) -> Unit>(CustomStrategyRadioInit, TopicNameStrategyRadioInit, RecordNameStrategyRadioInit, TopicRecordNameStrategyRadioInit))
            .forEach { (strategy, init) -> toggleradiobutton(strategy.name, value = strategy, op = init) }
          // The binding takes its initial value from subjectStrategyProperty (TopicName), and
          // clicks write back to it.
          selectedValueProperty<SubjectStrategy>().bindBidirectional(dialog.subjectStrategyProperty)
        }
      }
    }
  }
}
