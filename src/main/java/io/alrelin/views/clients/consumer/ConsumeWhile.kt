package io.alrelin.views.clients.consumer

import io.alrelin.consumer.kafka.ConsumeLimit
import io.alrelin.models.Discriminable
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.ChronoField
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.getValue
import tornadofx.int
import tornadofx.long
import tornadofx.setValue
import tornadofx.string

interface ConsumeWhile : Discriminable {
    /**
     * Maps the Forever singleton by identity and every other variant by runtime type; any other
     * implementation of this interface reaches the else branch and throws.
     */
    fun toDomain(): ConsumeLimit {
        return when {
            this == Forever -> ConsumeLimit.forever()
            this is MaxSize -> ConsumeLimit.MaxSize(size)
            this is MaxSizePerPartition -> ConsumeLimit.MaxSizePerPartition(size)
            this is NumberOfMessages -> ConsumeLimit.NumberOfMessages(count)
            this is NumberOfMessagesPerPartition -> ConsumeLimit.NumberOfMessagesPerPartition(count)
            // The stored LocalDateTime carries no zone, so it is placed in the JVM's default zone
            // to obtain an Instant.
            this is UntilTimestamp -> ConsumeLimit.UntilTimestamp(
                timestamp.atZone(
                    ZoneId.systemDefault()
                ).toInstant()
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }

    class NumberOfMessages(count: Int = 10) : ConsumeWhile {
        /**
         * The property backs count through the delegate below, so UI bindings and code that sets
         * count share one value.
         */
        val countProperty = SimpleIntegerProperty(count)
        var count: Int by countProperty
        override val discriminant = Companion.discriminant

        override fun toJSON(json: JsonBuilder) {
            super.toJSON(json)
            json.add("count", count)
        }

        override fun updateModel(json: JsonObject) {
            // A missing "count" yields 1, not the constructor default of 10.
            count = json.int("count") ?: 1
        }

        /**
         * The companion holds the discriminant shared by all instances and is the factory for the
         * default instance used in the choice lists.
         */
        companion object: Discriminable, WithDefaultValue<ConsumeWhile> {
            override val discriminant = "numberOfMessages"
            override fun default() = NumberOfMessages()
        }
    }

    class NumberOfMessagesPerPartition(count: Int = 10) : ConsumeWhile {
        val countProperty = SimpleIntegerProperty(count)
        var count: Int by countProperty
        override val discriminant = Companion.discriminant

        override fun toJSON(json: JsonBuilder) {
            super.toJSON(json)
            json.add("count", count)
        }

        override fun updateModel(json: JsonObject) {
            count = json.int("count") ?: 1
        }

        companion object: Discriminable, WithDefaultValue<ConsumeWhile> {
            override val discriminant = "numberOfMessagesPerPartition"
            override fun default() = NumberOfMessagesPerPartition()
        }
    }

    class MaxSize(size: Int = 1024) : ConsumeWhile {
        val sizeProperty = SimpleIntegerProperty(size)
        var size: Int by sizeProperty
        override val discriminant = Companion.discriminant

        override fun toJSON(json: JsonBuilder) {
            super.toJSON(json)
            json.add("size", this.size)
        }

        override fun updateModel(json: JsonObject) {
            // A missing "size" falls back to 1024, which matches the constructor default.
            this.size = json.int("size") ?: 1024
        }

        companion object: Discriminable, WithDefaultValue<ConsumeWhile> {
            override val discriminant = "maxSize"
            override fun default() = MaxSize()
        }
    }

    class MaxSizePerPartition(size: Int = 1024) : ConsumeWhile {
        val sizeProperty = SimpleIntegerProperty(size)
        var size: Int by sizeProperty
        override val discriminant = Companion.discriminant

        override fun toJSON(json: JsonBuilder) {
            super.toJSON(json)
            json.add("size", this.size)
        }

        override fun updateModel(json: JsonObject) {
            this.size = json.int("size") ?: 1024
        }

        companion object: Discriminable, WithDefaultValue<ConsumeWhile> {
            override val discriminant = "maxSizePerPartition"
            override fun default() = MaxSizePerPartition()
        }
    }

    /**
     * When no argument is given, the timestamp is the moment of construction.
     */
    class UntilTimestamp(timestamp: LocalDateTime = LocalDateTime.now()) : ConsumeWhile {
        val timestampProperty = SimpleObjectProperty(timestamp)
        var timestamp: LocalDateTime by timestampProperty
        override val discriminant = Companion.discriminant

        override fun toJSON(json: JsonBuilder) {
            super.toJSON(json)
            json.add("ts", timestamp)
            // Writes the millisecond part of the time separately under "millis", and updateModel
            // adds it back.
            json.add("millis", timestamp[ChronoField.MILLI_OF_SECOND])
        }

        override fun updateModel(json: JsonObject) {
            // "ts" holds whole epoch seconds, "millis" the millisecond part
            val epochSecondsNullable = json.long("ts")
            val milliseconds = json.long("millis") ?: 0L
            // Combines both fields into epoch milliseconds read as UTC: for example, ts 2 and
            // millis 250 give 2250 ms, which is 2.25 seconds after the epoch. A missing "ts" falls
            // back to the current time, and a missing "millis" falls back to 0.
            timestamp = epochSecondsNullable?.let { epochSeconds ->
                Instant.ofEpochMilli(epochSeconds * 1000 + milliseconds)
                    .atZone(ZoneOffset.UTC)
                    .toLocalDateTime()
            } ?: LocalDateTime.now()
        }

        companion object: Discriminable, WithDefaultValue<ConsumeWhile> {
            override val discriminant = "untilTimestamp"
            override fun default() = UntilTimestamp()
        }
    }

    /**
     * A singleton with no fields, so it uses the inherited toJSON and updateModel as they are;
     * default returns this same object.
     */
    object Forever : ConsumeWhile, WithDefaultValue<ConsumeWhile> {
        override val discriminant = "forever"
        override fun default(): Forever {
            return Forever
        }
    }

    companion object {
        /**
         * Builds new instances on every call except Forever, which is shared.
         */
        fun global() =
            listOf(Forever.default(), NumberOfMessages.default(), UntilTimestamp.default(), MaxSize.default())

        fun perPartition() = listOf(NumberOfMessagesPerPartition.default(), MaxSizePerPartition.default())

        /**
         * Returns cw unchanged when json is null, has no "type" string, or names an unknown
         * discriminant; otherwise it builds a new model of the named kind.
         */
        fun getConsumeWhileJson(json: JsonObject?, cw: ConsumeWhile): ConsumeWhile {
            if (json != null) {
                val discriminant = json.string("type") ?: return cw
                return when (discriminant) {
                    Forever.discriminant -> Forever
                    MaxSize.discriminant -> {
                        // newInstance works because every constructor parameter has a default, so
                        // Kotlin emits a no-arg constructor; updateModel then overwrites that
                        // default with the JSON value.
                        val newModel = MaxSize::class.java.newInstance()
                        newModel.updateModel(json)
                        newModel
                    }

                    MaxSizePerPartition.discriminant -> {
                        val newModel = MaxSizePerPartition::class.java.newInstance()
                        newModel.updateModel(json)
                        newModel
                    }

                    NumberOfMessages.discriminant -> {
                        val newModel = NumberOfMessages::class.java.newInstance()
                        newModel.updateModel(json)
                        newModel
                    }

                    NumberOfMessagesPerPartition.discriminant -> {
                        val newModel = NumberOfMessagesPerPartition::class.java.newInstance()
                        newModel.updateModel(json)
                        newModel
                    }

                    UntilTimestamp.discriminant -> {
                        val newModel = UntilTimestamp::class.java.newInstance()
                        newModel.updateModel(json)
                        newModel
                    }

                    else -> cw
                }
            }
            return cw
        }
    }
}
