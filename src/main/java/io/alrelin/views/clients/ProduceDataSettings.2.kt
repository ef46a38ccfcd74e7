package io.alrelin.views.clients

import io.alrelin.HashUtils
import io.alrelin.interop.toNullable
import io.alrelin.interop.toOption
import io.alrelin.producer.kafka.ProduceDataSettings as ProduceDataSettingsScala
import io.alrelin.producer.kafka.ProduceDataSettings.JsonProducerSettings
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.getValue
import tornadofx.setValue

/**
 * Subclasses pass their own property so generationEnabled can start from a given value.
 */
sealed class ProduceDataSettings protected constructor(val serializer: String, generationEnabledProp: SimpleBooleanProperty = SimpleBooleanProperty(false)) {

    val generationEnabledProperty = generationEnabledProp
    var generationEnabled: Boolean by generationEnabledProperty

    /**
     * @return a Scala version of ProduceDataSettings from the UI model
     */
    abstract fun asScala(): ProduceDataSettingsScala

    /**
     * @return a copy of [ProduceDataSettings] where some data is anonymized
     */
    abstract fun anonymize(): ProduceDataSettings

    class JsonDataSettings(generationEnabled: Boolean = false, fixed: String? = null) : ProduceDataSettings(ProduceSerdeType.Json.discriminant, SimpleBooleanProperty(generationEnabled)) {

        /**
         * A null fixed value is stored as "", so the UI property always holds text; null and ""
         * mean the same thing here.
         */
        val fixedProperty = if (fixed != null) SimpleStringProperty(fixed) else SimpleStringProperty("")
        var fixed: String? by fixedProperty

        override fun asScala(): JsonProducerSettings {
            // An empty field is sent as no fixed value, so the Scala side sees None rather than
            // Some(""); fromScala then maps None back to "" via the constructor.
            val f = if (fixed.isNullOrEmpty()) null else fixed
            return JsonProducerSettings(generationEnabled, f.toOption())
        }

        override fun anonymize(): JsonDataSettings {
            // Only the fixed text is hashed; an empty string is still hashed, giving a non-empty
            // value.
            val f = fixed?.let { HashUtils.hash256(it) }
            return JsonDataSettings(generationEnabled, f)
        }

        companion object {
            fun fromScala(item: JsonProducerSettings): JsonDataSettings =
                    JsonDataSettings(generationEnabled = item.generationEnabled(),
                            fixed = item.fixed().toNullable())
        }
    }

}
