package io.alrelin.views.clients

import io.confluent.kafka.serializers.subject.RecordNameStrategy
import io.confluent.kafka.serializers.subject.TopicNameStrategy
import io.confluent.kafka.serializers.subject.TopicRecordNameStrategy
import io.confluent.kafka.serializers.subject.strategy.SubjectNameStrategy
import javafx.beans.binding.ObjectBinding
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty
import tornadofx.ItemViewModel
import tornadofx.getValue
import tornadofx.objectBinding
import tornadofx.setValue
import tornadofx.toProperty

/**
 * Each data format pairs a plain settings holder of JavaFX properties with an ItemViewModel that
 * binds a subset of them for editing.
 */
class ProduceDataSettings {
  class ProtobufDataSettings(
      val keyProperty: SimpleBooleanProperty = SimpleBooleanProperty(),
      val fixedProperty: SimpleStringProperty = SimpleStringProperty(),
      val generationEnabledProperty: SimpleBooleanProperty = SimpleBooleanProperty(),
      val schemaProperty: SimpleStringProperty = SimpleStringProperty(),
      /** Subject name strategy: "topic-name", "topic-record-name" or "record-name" */
      val strategyProp: StringProperty = SimpleStringProperty()
  ) {
    var key by keyProperty
    var fixed by fixedProperty
    var generationEnabled by generationEnabledProperty
    var schema by schemaProperty

    /**
     * Read-only view of strategyProp; the subject name strategy is changed through strategyProp,
     * and protobufStrategyClass recomputes from it.
     */
    val strategy by strategyProp

    // Unknown or missing strategy names fall back to TopicNameStrategy
    val protobufStrategyClass: ObjectBinding<SubjectNameStrategy?> = strategyProp.objectBinding { value: String? ->
      when (value) {
        "topic-name" -> TopicNameStrategy()
        "topic-record-name" -> TopicRecordNameStrategy()
        "record-name" -> RecordNameStrategy()
        else -> TopicNameStrategy()
      }

    }
  }

  /**
   * Exposes fixed, key, generationEnabled and schema for editing but not strategyProp, so the
   * strategy is changed on the item directly and not through commit or rollback.
   */
  inner class ProtobufDataSettingsModel : ItemViewModel<ProtobufDataSettings>() {
    val fixed = bind(ProtobufDataSettings::fixedProperty)
    val key = bind(ProtobufDataSettings::keyProperty)
    val generationEnabled = bind(ProtobufDataSettings::generationEnabledProperty)
    val schema = bind(ProtobufDataSettings::schemaProperty)
  }

  class ToJsonSettingsModel {
    val key: BooleanProperty = SimpleBooleanProperty()
    /**
     * The key prefix defaults to "signifier-json" until it is changed.
     */
    val keyPrefix = "signifier-json".toProperty()
  }

  class JsonDataSettings(
      val keyProp: BooleanProperty = SimpleBooleanProperty(),
      val fixedProp: SimpleStringProperty = SimpleStringProperty(),
      val generationEnabledProp: BooleanProperty = SimpleBooleanProperty(),
      val faker_keyProp: StringProperty = "key".toProperty(),
      val faker_messageProp: StringProperty = "message".toProperty()
  ) {
    var key by keyProp
    var fixed by fixedProp
    var generationEnabled by generationEnabledProp

    var faker_key by faker_keyProp
    var faker_message by faker_messageProp
  }

  /**
   * Only fixed and generationEnabled are bound; key and the faker names are written straight to
   * the JsonDataSettings item.
   */
  inner class JsonDataSettingsModel : ItemViewModel<JsonDataSettings>() {
    val fixed = bind(JsonDataSettings::fixedProp)
    val generationEnabled = bind(JsonDataSettings::generationEnabledProp)
  }


  class LongDataSettings(
      val keyProp: BooleanProperty = SimpleBooleanProperty(),
      val fixedProperty: SimpleStringProperty = SimpleStringProperty(),
      val generationEnabledProperty: SimpleBooleanProperty = SimpleBooleanProperty(),
      val generatorOptionsProperty: SimpleObjectProperty<Generator> = SimpleObjectProperty()
  ) {
    var key by keyProp
    var fixed by fixedProperty
    var generationEnabled by generationEnabledProperty

    /**
     * generatorOptions starts null until a Generator is set.
     */
    var generatorOptions by generatorOptionsProperty
  }

  /**
   * keyProp is not bound, so edits to it skip this model's commit and rollback.
   */
  inner class LongDataSettingsModel : ItemViewModel<LongDataSettings>() {
    val fixed = bind(LongDataSettings::fixedProperty)

    val generationEnabled = bind(LongDataSettings::generationEnabledProperty)
    val generatorOptions = bind(LongDataSettings::generatorOptionsProperty)
  }
}
