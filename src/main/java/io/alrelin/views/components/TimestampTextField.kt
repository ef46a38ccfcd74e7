package io.alrelin.views.components

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.scene.control.TextField

/**
 * Timestamp Text field
 *
 * A dedicated text field for timestamp capture. The goal is to provide a date timestamp parser that fails fast on the user input.
 * * It doesn't try to parse the raw text on every input change action because it would mean updating the [dateTimeValue]
 * * every time a user types a character.
 *
 * @constructor Create TimestampTextField
 */

class TimestampTextField : TextField() {

    /**
     * Starts at the current local time, so the field shows a timestamp before any binding or
     * input; the listener below is not yet attached, so the text stays empty until the value
     * changes.
     */
    private val dateTimeValue: SimpleObjectProperty<LocalDateTime> = SimpleObjectProperty(LocalDateTime.now())

    fun dateTimeValueProperty(): ObjectProperty<LocalDateTime> = dateTimeValue

    init {
        dateTimeValue.addListener { _, _, newValue ->
            textProperty().set(formatDate(newValue))
        }

        // Parsing only on focus loss keeps half-typed text from reaching the value; an unparsable
        // entry reverts to the last valid value.
        focusedProperty().addListener { _, _, isFocused ->
            if (!isFocused) {  // on focus is lost
                val parsed = tryParseLong()

                when (parsed) {
                    is Either.Left -> restoreLastValidInput()
                    is Either.Right -> {
                        // Epoch milliseconds are read in the system zone, matching formatDate, so
                        // 0 becomes 1970-01-01T00:00 UTC shown in local time.
                        dateTimeValue.value = Instant.ofEpochMilli(parsed.value) .atZone(ZoneId.systemDefault()) .toLocalDateTime()
                    }
                }
            }
        }
    }

    private fun tryParseLong(): Either<Throwable, Long> =
        try {
            text.toLong().right()
        } catch(t: Throwable) {
            // Fatal errors are rethrown; only non-fatal parse failures become Left.
            t.nonFatalOrThrow().left()
        }

    private fun restoreLastValidInput() {
        text = formatDate(dateTimeValue.value)
    }

    /**
     * Null formats to an empty string.
     */
    private fun formatDate(input: LocalDateTime?) =
        input?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()?.toString() ?: ""

}
