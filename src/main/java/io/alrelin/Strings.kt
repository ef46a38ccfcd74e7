package io.alrelin

import java.io.File
import java.io.StringReader
import java.text.Normalizer
import java.util.Properties

/** The plural ending of a count: "" for one, "s" otherwise. */
fun getPlural(count: Number?): String = if (count?.toLong() == 1L) "" else "s"

/**
 * "  " is kept here, while nullIfBlank turns it into null.
 */
fun String?.nullIfEmpty(): String? = if (this.isNullOrEmpty()) null else this

fun String?.nullIfBlank(): String? = if (this.isNullOrBlank()) null else this

/**
 * Lower-case ASCII letters and digits joined by dashes, e.g. "Prod Cluster #1" gives
 * "prod-cluster-1".
 */
fun String.slugify(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD)
        .replace("\\p{M}+".toRegex(), "")
        .lowercase()
        .replace("[^a-z0-9]+".toRegex(), "-")
        .trim('-')

/**
 * Case-insensitive search where every whitespace-separated word of the query must occur; a blank
 * query matches everything and a null text matches only a blank query.
 */
infix fun String?.smartContains(query: String): Boolean {
    // Trimming first stops leading whitespace from producing an empty first word. The filter drops
    // the single "" that a blank query splits into, so words is empty and all() is true.
    val words = query.trim().split("\\s+".toRegex()).filter { it.isNotEmpty() }
    // Comparing with true makes a null text fail any non-blank query.
    return words.all { this?.contains(it, ignoreCase = true) == true }
}

/**
 * Lines are joined with "\n", so "\r\n" endings become "\n".
 */
fun String.firstLines(count: Int): String = lineSequence().take(count).joinToString("\n")

/**
 * Text without a line break gives "".
 */
fun dropFirstLine(text: String): String = text.substringAfter('\n', "")

/**
 * The simple class name of a fully qualified one, e.g. "a.b.MyConnector" gives "MyConnector".
 */
fun String.lastOfClasspath(): String = substringAfterLast('.')

/**
 * A fully qualified class name with each package cut to its first letter, e.g.
 * "io.example.connect.MyConnector" gives "i.e.c.MyConnector".
 */
fun String.asShortClasspath(): String {
    // A name without dots comes back unchanged: there is one part, and dropLast leaves no
    // packages.
    val parts = split('.')
    return (parts.dropLast(1).map { it.take(1) } + parts.last()).joinToString(".")
}

/**
 * Parses this text in the Java properties format.
 */
fun String.toProperties(): Properties = Properties().also { it.load(StringReader(this)) }

/**
 * Keys become strings. Values are the strings that Properties loaded, typed as Any.
 */
fun String.toPropertiesMap(): Map<String, Any> = toProperties().entries.associate { (k, v) -> k.toString() to v }

fun String.saveIntoFile(file: File) = file.writeText(this)

fun String.toFile(): File = File(this)

/**
 * Splits the bytes into arrays of [size] bytes; the last one may be shorter.
 */
fun ByteArray.chunked(size: Int): List<ByteArray> =
    (indices step size).map { copyOfRange(it, minOf(it + size, this.size)) }

/**
 * The entries whose value is not null.
 */
@Suppress("UNCHECKED_CAST")
fun <K, V> Map<K, V?>.filterNullValues(): Map<K, V> = filterValues { it != null } as Map<K, V>
