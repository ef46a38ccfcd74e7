package io.alrelin.views.clients

import io.alrelin.interop.toNullable
import io.alrelin.interop.toOption
import io.alrelin.producer.kafka.ProduceDataSettings.LongProducerSettings
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.getValue
import tornadofx.setValue

sealed class ProduceDataSettings(serdeName: String, generationEnabledProperty: SimpleBooleanProperty) {
  class LongDataSettingsModel(): ItemViewModel<LongDataSettings>() {
    val generationEnabled = bind(LongDataSettings::generationEnabledProperty)
    val fixed = bind(LongDataSettings::fixedProperty)
    val generatorOptions = bind(LongDataSettings::generatorOptionsProperty)
    /**
     * The nested options model follows whichever LongGeneratorOptions the generatorOptions binding
     * currently holds.
     */
    val generatorOptionsModel = LongGeneratorOptionsModel().bindTo(generatorOptions)
  }

  class LongDataSettings(generationEnabled: Boolean = false,
                         fixed: Long? = null,
                         generatorOptions: LongGeneratorOptions = LongGeneratorOptions()):
    ProduceDataSettings(ProduceSerdeType.LongSerde.discriminant, SimpleBooleanProperty(generationEnabled)) {
    /**
     * The fixed value is held as text so the form can edit it freely; a null fixed leaves the
     * property empty instead of storing the string "null".
     */
    val fixedProperty = if (fixed != null) {
      SimpleStringProperty(fixed.toString())
    } else {
      SimpleStringProperty()
    }
    var fixed: String? by fixedProperty
    val generatorOptionsProperty = SimpleObjectProperty(generatorOptions)
    var generatorOptions: LongGeneratorOptions by generatorOptionsProperty

    companion object {
      /**
       * The fixed value arrives untyped from the option and is cast to a nullable Long.
       */
      fun fromScala(item: LongProducerSettings): LongDataSettings =
        LongDataSettings(item.generationEnabled(), item.fixed().toNullable() as Long?, LongGeneratorOptions.fromScala(item.options()))
    }

    override fun asScala(): LongProducerSettings =
      LongProducerSettings(
        this.generationEnabled,
        this.fixed?.toLongOrNull().toOption(),
        generatorOptions.asScala()
      )

    /**
     * Anonymizing drops every entered value: generation off, no fixed value, default generator
     * options.
     */
    override fun anonymize(): LongDataSettings =
      LongDataSettings()
  }

  class ProtobufDataSettingsModel: ItemViewModel<ProtobufDataSettings>() {
    val generationEnabled = bind (ProtobufDataSettings::generationEnabledProperty)
    val fixed = bind (ProtobufDataSettings::fixedProperty)
    val key = bind (ProtobufDataSettings::keyProperty)
    val schema = bind (ProtobufDataSettings::schemaProperty)
  }

}
