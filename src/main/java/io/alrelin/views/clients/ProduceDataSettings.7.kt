package io.alrelin.views.clients

import io.alrelin.interop.toNullable
import io.alrelin.interop.toOption
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.getValue
import tornadofx.setValue

sealed abstract class ProduceDataSettings(val serdeType: String, val generationEnabledProperty: SimpleBooleanProperty) {

  class LongDataSettingsModel: ItemViewModel<LongDataSettings>() {
    /**
     * Autocommit writes each edit straight into the bound settings item, so no explicit commit is
     * needed.
     */
    val generationEnabled: SimpleBooleanProperty = bind(autocommit = true, property = LongDataSettings::generationEnabledProperty)
    val fixed: SimpleStringProperty = bind(autocommit = true, property = LongDataSettings::fixedProperty)
    val generatorOptions: SimpleObjectProperty<LongGeneratorOptions> = bind(autocommit = true, property = LongDataSettings::generatorOptionsProperty)
    val generatorOptionsModel = LongGeneratorOptionsModel()
  }

  class DoubleDataSettingsModel: ItemViewModel<DoubleDataSettings>() {
    val generationEnabled: SimpleBooleanProperty = bind(autocommit = true, property = DoubleDataSettings::generationEnabledProperty)
    val fixed: SimpleStringProperty = bind(autocommit = true, property = DoubleDataSettings::fixedProperty)
    val generatorOptions: SimpleObjectProperty<DoubleGeneratorOptions> = bind(autocommit = true, property = DoubleDataSettings::generatorOptionsProperty)
    val generatorOptionsModel = DoubleGeneratorOptionsModel()
  }

  class DoubleDataSettings(
    generationEnabled: Boolean = false,
    fixed: Double? = null,
    generatorOptions: DoubleGeneratorOptions = DoubleGeneratorOptions()
  ): ProduceDataSettings(ProduceSerdeType.DoubleSerde.discriminant, SimpleBooleanProperty(generationEnabled)) {

    /**
     * The fixed value is held as text so the field can take any typed input; a null fixed value
     * gives an empty property rather than the string "null".
     */
    val fixedProperty = fixed?.let { SimpleStringProperty(it.toString()) } ?: SimpleStringProperty()
    var fixed by fixedProperty

    val generatorOptionsProperty = SimpleObjectProperty(generatorOptions)
    var generatorOptions by generatorOptionsProperty

    /**
     * Text in fixed that does not parse as a double becomes an empty option, so a stray entry is
     * dropped rather than failing the conversion.
     */
    override fun asScala(): io.alrelin.producer.kafka.ProduceDataSettings.DoubleProducerSettings =
      io.alrelin.producer.kafka.ProduceDataSettings.DoubleProducerSettings(
          generationEnabled,
          fixed?.toDoubleOrNull().toOption(),
          generatorOptions.asScala()
      )

    /**
     * Every user value is dropped: generation off, no fixed value, default generator options.
     */
    override fun anonymize(): DoubleDataSettings = DoubleDataSettings()

    companion object {
      // The Scala option holds a boxed value; unwrapping to null gives a settings object with an
      // empty fixed field.
      fun fromScala(data: io.alrelin.producer.kafka.ProduceDataSettings.DoubleProducerSettings): DoubleDataSettings = DoubleDataSettings(
          data.generationEnabled(),
          data.fixed().toNullable() as Double?, DoubleGeneratorOptions.fromScala(data.options())
      )
    }
  }

}
