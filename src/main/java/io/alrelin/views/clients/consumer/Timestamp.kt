/*
 * Stores a LocalDateTime for a ConsumeFrom choice in a JavaFX object property so it can be bound.
 * It writes the time to JSON as a "ts" entry plus a separate "millis" entry, because updateModel
 * rebuilds the time from whole seconds and a millisecond part.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.models.Discriminable
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoField
import javafx.beans.property.SimpleObjectProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.long
import tornadofx.setValue

class Timestamp(ts: LocalDateTime = LocalDateTime.now()): ConsumeFrom {

    val tsProperty: SimpleObjectProperty<LocalDateTime> = SimpleObjectProperty<LocalDateTime>(ts)
    var ts by tsProperty

    override val discriminant: String = Companion.discriminant

    override fun toJSON(json: JsonBuilder): Unit = json.run { super.toJSON(this)
        add("ts", ts)
        // MILLI_OF_SECOND is the part below one second, from 0 to 999, so a time of 12:00:05.250
        // writes millis 250.
        add("millis", ts.get(ChronoField.MILLI_OF_SECOND))
    }

    // "ts" holds epoch seconds (UTC), "millis" the millisecond part
    override fun updateModel(json: JsonObject): Unit = json.run { val epochSecondsNullable: Long? = long("ts")
        val milliseconds: Long = long("millis") ?: 0L
        // For example, ts 10 and millis 250 give 10250 ms, which is 1970-01-01T00:00:10.250 in
        // UTC. A missing ts uses the current time instead.
        val time: LocalDateTime = epochSecondsNullable?.let { Instant.ofEpochMilli(it * 1000 + milliseconds).atZone(ZoneOffset.UTC).toLocalDateTime() }
            ?: LocalDateTime.now()
        ts = time
    }

    companion object : Discriminable, WithDefaultValue<ConsumeFrom> {
        override val discriminant: String = "timestamp"

        override fun default(): Timestamp = Timestamp()
    }
}
