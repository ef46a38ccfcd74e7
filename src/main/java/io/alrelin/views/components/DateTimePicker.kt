/*
 * Extends the date picker so that it holds a full LocalDateTime in dateTimeValue alongside its
 * LocalDate value. Picking a day in the popup keeps the stored time of day, and each change to the
 * stored value is written back to the date value and the editor text. Typed text is parsed only
 * when the editor loses focus while the popup is closed. Text that fails to parse is replaced by
 * the last stored value. Builder functions attach the picker to a parent and can bind it two ways
 * to an outside property.
 */
package io.alrelin.views.components

import arrow.core.Either
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import javafx.beans.property.ObjectProperty
import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.event.EventTarget
import javafx.scene.control.DatePicker
import javafx.util.StringConverter
import org.slf4j.LoggerFactory
import tornadofx.ViewModel
import tornadofx.attachTo

class DateTimePicker(val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) : DatePicker() {
    /**
     * Null after the picker is cleared.
     */
    private val dateTimeValue = SimpleObjectProperty<LocalDateTime>(LocalDateTime.now()) // default to now
    /**
     * True while the popup is open, so focus moving into the popup does not parse the editor text.
     */
    private val blockEditorOnBlurTrigger = SimpleBooleanProperty(false)

    private val logger = LoggerFactory.getLogger(this.javaClass)

    private fun formatDate(input: LocalDateTime?): String {
        return input?.atZone(ZoneId.systemDefault())?.format(formatter) ?: ""
    }

    init {
        converter = object : StringConverter<LocalDate>() {
            // Parses the full date-time pattern and stores the result, but hands the picker only
            // its date part.
            override fun fromString(value: String?): LocalDate? =
                    if (value == null) {
                        dateTimeValue.set(null)
                        null
                    } else {
                        dateTimeValue.set(LocalDateTime.parse(value, formatter))
                        dateTimeValue.get().toLocalDate()
                    }


            // Ignores the given date and renders the stored date-time, so the editor also shows
            // the time.
            override fun toString(value: LocalDate?) = formatDate(dateTimeValue.get())
        }

        // Keeps the stored time when only the day changes. For example, a stored time of 14:30:00
        // and a new day give that day at 14:30:00. With nothing stored, the current clock time is
        // used.
        valueProperty().addListener { _, _, date ->
            if(date == null) {
                dateTimeValue.set(null)
            } else if (dateTimeValue.get() == null) {
                dateTimeValue.set(LocalDateTime.of(date, LocalTime.now()))
            } else {
                dateTimeValue.set(LocalDateTime.of(date, dateTimeValue.get().toLocalTime()))
            }
        }

        // Feeds the date part back to the picker and rewrites the editor text from the full value.
        dateTimeValue.addListener { _, _, time ->
            value = time?.toLocalDate()
            editor.text = formatDate(time)
        }

        setOnShown {
            logger.debug("DatePicker.onShown")
            blockEditorOnBlurTrigger.value=true
        }

        setOnHiding {
            logger.debug("DatePicker.onHiding")
            blockEditorOnBlurTrigger.value=false
        }

        editor.focusedProperty().addListener { _, _, isFocused ->

            val isOnBlurEvent = !isFocused
            val notBlocked = !blockEditorOnBlurTrigger.value

            if (logger.isDebugEnabled && isOnBlurEvent) logger.debug("Editor.onBlur")

            // A value that parses replaces the stored one. On failure, the editor shows the last
            // good value again.
            if (isOnBlurEvent && notBlocked) {
                tryParseDate()
                        .fold(
                            ifLeft = { restoreLastValidInput() },
                            ifRight = { dateTimeValue.value = it }
                        )

            }
        }
    }

    fun dateTimeValueProperty(): ObjectProperty<LocalDateTime> = dateTimeValue

    /**
     * Turns a parse exception into a Left instead of throwing it.
     */
    private fun tryParseDate(): Either<Throwable, LocalDateTime> =
            Either.catch { LocalDateTime.parse(editor.text, formatter) }

    /**
     * Shows empty text when nothing is stored.
     */
    private fun restoreLastValidInput() {
        editor.text = formatDate(dateTimeValue.get())
    }
}

/*
 * Adds a DateTimePicker to this target
 * */
fun EventTarget.datetimepicker(
        formatter: DateTimeFormatter,
        op: (DateTimePicker.() -> Unit) = {}): DateTimePicker {
    // Attaches the picker to this parent and then runs op on it.
    return DateTimePicker(formatter).attachTo(this, op)
}

/**
 * Binding two ways first copies the outside property's value into the picker.
 */
fun EventTarget.datetimepicker(
        property: Property<LocalDateTime>,
        formatter: DateTimeFormatter,
        op: (DateTimePicker.() -> Unit) = {}): DateTimePicker
        = datetimepicker(formatter)
        .apply { ViewModel.register(dateTimeValueProperty(), property) }
        .apply { dateTimeValueProperty().bindBidirectional(property) }
        .apply(op)
