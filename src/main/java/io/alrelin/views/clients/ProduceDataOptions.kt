/*
 * Holds the settings used to produce data in an observable JavaFX property and converts them to
 * and from JSON through the producer.kafka ProduceDataSettings codec. Reading JSON decodes it into
 * the kafka-side type and maps each variant to the matching local settings class with fromScala.
 * Writing goes the other way with asScala. Cloning reuses this round trip, and fromSerdeType
 * builds new options from a serde discriminant and an optional fixed value.
 */
package io.alrelin.views.clients

import arrow.core.getOrElse
import io.alrelin.interop.asKotlin
import io.alrelin.producer.kafka.ProduceDataSettings.AvroProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.BytesProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.DoubleProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.FloatProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.JsonProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.LongProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.ProtobufProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.StringProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.VoidProducerSettings
import io.alrelin.tornadofx.JsonModelByString
import javafx.beans.property.SimpleObjectProperty
import tornadofx.getValue
import tornadofx.setValue

class ProduceDataOptions(
  producerSettings: ProduceDataSettings = ProduceDataSettings.StringDataSettings()
) : JsonModelByString, Cloneable {
  /**
   * Views can bind to this property, and producerSettings delegates reads and writes to it, so
   * assigning producerSettings notifies listeners.
   */
  val producerSettingsProperty = SimpleObjectProperty(producerSettings)
  var producerSettings by producerSettingsProperty

  override fun updateModelFromString(jsonString: String) {
    producerSettings = io.alrelin.producer.kafka.ProduceDataSettings
      .decodeFromString(jsonString)
      .asKotlin()
      .map {
        // Each kafka-side variant is turned into the local class of the same data type, for
        // example a LongProducerSettings becomes a LongDataSettings.
        when (it) {
          is StringProducerSettings -> ProduceDataSettings.StringDataSettings.fromScala(it)
          is LongProducerSettings -> ProduceDataSettings.LongDataSettings.fromScala(it)
          is FloatProducerSettings -> ProduceDataSettings.FloatDataSettings.fromScala(it)
          is DoubleProducerSettings -> ProduceDataSettings.DoubleDataSettings.fromScala(it)
          is BytesProducerSettings -> ProduceDataSettings.BytesDataSettings.fromScala(it)
          is AvroProducerSettings -> ProduceDataSettings.AvroDataSettings.fromScala(it)
          is ProtobufProducerSettings -> ProduceDataSettings.ProtobufDataSettings.fromScala(it)
          is JsonProducerSettings -> ProduceDataSettings.JsonDataSettings.fromScala(it)
          is VoidProducerSettings -> ProduceDataSettings.VoidDataSettings.fromScala(it)
          else -> TODO("Not implemented producer data type : $it")
        }
      }
      .getOrElse {
        // Any decode failure replaces the settings with a default string setting, so the previous
        // value is lost and no error is thrown.
        ProduceDataSettings.StringDataSettings()
      }
  }

  override fun toJsonString(): String =
    producerSettings.asScala().let { io.alrelin.producer.kafka.ProduceDataSettings.encodeToString(it) }

  /**
   * Encodes this object and decodes the result into a new default instance, so the copy gets
   * settings rebuilt from JSON rather than the same reference. If decoding fails, the copy gets
   * default string settings.
   */
  public override fun clone(): ProduceDataOptions =
    ProduceDataOptions().also { it.updateModelFromString(toJsonString()) }

  companion object {
    fun fromSerdeType(
      serde: String,
      isKey: Boolean,
      value: String? = null
    ) = when (serde) {
      ProduceSerdeType.StringSerde.discriminant -> ProduceDataSettings.StringDataSettings(fixed = value)
      // Text that cannot be parsed gives a null fixed value: "42" becomes 42L, and "abc" becomes
      // null.
      ProduceSerdeType.LongSerde.discriminant -> ProduceDataSettings.LongDataSettings(fixed = value?.toLongOrNull())
      ProduceSerdeType.DoubleSerde.discriminant -> ProduceDataSettings.DoubleDataSettings(fixed = value?.toDoubleOrNull())
      // The text is parsed as a Double and then narrowed, so "1.5" becomes 1.5f.
      ProduceSerdeType.FloatSerde.discriminant -> ProduceDataSettings.FloatDataSettings(fixed = value?.toDoubleOrNull()?.toFloat())
      ProduceSerdeType.BytesSerde.discriminant -> ProduceDataSettings.BytesDataSettings(fixed = value)
      ProduceSerdeType.Json.discriminant -> ProduceDataSettings.JsonDataSettings(fixed = value)
      // isKey is used only in the AvroSR and ProtobufSR cases.
      ProduceSerdeType.AvroSR.discriminant -> ProduceDataSettings.AvroDataSettings(
        key = isKey,
        fixed = value,
      )

      ProduceSerdeType.ProtobufSR.discriminant -> ProduceDataSettings.ProtobufDataSettings(
        key = isKey,
        fixed = value,
      )

      // VoidSerde ignores value. Any other serde string that is not listed falls back to string
      // settings and keeps value.
      ProduceSerdeType.VoidSerde.discriminant -> ProduceDataSettings.VoidDataSettings()
      else -> ProduceDataSettings.StringDataSettings(fixed = value)
    }.let { ProduceDataOptions(it) }
  }
}
