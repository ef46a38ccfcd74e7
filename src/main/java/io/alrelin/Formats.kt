package io.alrelin

import com.github.marlonlom.utilities.timeago.TimeAgo
import io.alrelin.feature.Limit
import java.text.DecimalFormat
import javafx.beans.binding.Bindings
import javafx.beans.binding.StringBinding
import javafx.beans.value.ObservableValue
import java.text.NumberFormat
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * The number with the grouping separators of the default locale, e.g. 1234567 gives "1,234,567".
 */
fun Number.format(): String = NumberFormat.getInstance().format(this)

/** One decimal digit, e.g. 12.345 gives "12.3". */
val decimal1Formatter: NumberFormat = DecimalFormat("0.0")

fun Number.format(formatter: NumberFormat): String = formatter.format(this)

/**
 * Byte count in binary units, e.g. 1536 gives "1.5 KB"; below 1024 the bytes are shown as is.
 */
fun Number.humanReadableByteCount(): String {
    val bytes = toLong()
    val unit = 1024
    // The sign is kept: -512 gives "-512 B".
    if (abs(bytes) < unit) return "$bytes B"
    // exp is the power of 1024 below the value. 1536 gives ln(1536)/ln(1024) ≈ 1.06, so exp is 1
    // and the unit is "K". The cap of 6 matches the last letter of "KMGTPE", so Long.MAX_VALUE
    // gives "8.0 EB".
    val exp = (ln(abs(bytes).toDouble()) / ln(unit.toDouble())).toInt().coerceAtMost(6)
    // String.format uses the default locale, so the decimal separator follows it.
    return String.format("%.1f %sB", bytes / unit.toDouble().pow(exp), "KMGTPE"[exp - 1])
}

/**
 * The byte count of this value as it changes, as [Number.humanReadableByteCount] gives it; a null
 * value gives null.
 */
fun ObservableValue<Number>.humanReadableByteCount(): StringBinding =
    Bindings.createStringBinding({ value?.humanReadableByteCount() }, this)

/**
 * Date and time formatter, in UTC or in the system time zone.
 */
fun dateTimeFormatter(utc: Boolean): DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(if (utc) ZoneOffset.UTC else ZoneId.systemDefault())

/**
 * This epoch-millis timestamp as a date and time, in UTC or in the system time zone.
 */
fun Long.human(utc: Boolean): String = dateTimeFormatter(utc).format(Instant.ofEpochMilli(this))

/**
 * This UTC date-time as a date and time, in UTC or in the system time zone.
 */
fun LocalDateTime.human(utc: Boolean): String = toInstant(ZoneOffset.UTC).toEpochMilli().human(utc)

/**
 * "Yes" or "No"; null stays null.
 */
fun Boolean?.human(): String? = this?.let { if (it) "Yes" else "No" }

fun Boolean.onOff(): String = if (this) "ON" else "OFF"

/**
 * How long ago this epoch-millis timestamp was, e.g. "5 minutes ago".
 */
fun Long.ago(): String = TimeAgo.using(this)

/**
 * How long ago this UTC date-time was.
 */
fun LocalDateTime.ago(): String = toInstant(ZoneOffset.UTC).toEpochMilli().ago()

/**
 * A ratio as a signed whole percentage without the % sign, e.g. 0.25 gives "+25" and -0.1 gives
 * "-10".
 */
fun withSign(ratio: Double): String = (ratio * 100).roundToInt().let { if (it > 0) "+$it" else "$it" }

fun dashIfZero(count: Int): String = if (count == 0) "-" else count.toString()

/**
 * The plural suffix for this count: "" for one, "s" otherwise.
 */
val Int.plural: String get() = if (this == 1) "" else "s"

/**
 * The count, followed by "/limit" once a limit is reached, e.g. "120/100".
 */
fun Int.toStringAppendingLimit(limit: Limit): String =
    "$this" + if (limit is Limit.Limited && limit.isLimitReached(this)) "/${limit.limit}" else ""

/**
 * toLong drops fractions: 1.9.hours() is one hour.
 */
fun Number.days(): Duration = Duration.ofDays(toLong())
fun Number.hours(): Duration = Duration.ofHours(toLong())
fun Number.seconds(): Duration = Duration.ofSeconds(toLong())

/**
 * A Kafka config value made readable from its key's unit suffix: ".ms", ".seconds", ".minutes"
 * and ".hours" values as durations in words, ".bytes" values as a byte count. Other values, and
 * negative or non-numeric ones (e.g. -1 for unlimited), are returned as they are.
 */
fun formatKafkaConfigValue(name: String, value: String?): String {
    // A null value gives "". Negative, decimal or non-numeric text is returned unchanged, e.g.
    // "-1" or "0.5".
    val number = value?.toLongOrNull()?.takeIf { it >= 0 } ?: return value ?: ""
    return when {
        name.endsWith(".ms") -> MillisFormatter(number)
        name.endsWith(".seconds") -> SecondsFormatter(number)
        name.endsWith(".minutes") -> MinutesFormatter(number)
        name.endsWith(".hours") -> HoursFormatter(number)
        // E.g. segment.bytes of 1073741824 gives "1.0 GB".
        name.endsWith(".bytes") -> number.humanReadableByteCount()
        else -> value
    }
}
