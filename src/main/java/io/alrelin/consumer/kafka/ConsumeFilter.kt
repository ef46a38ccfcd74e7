package io.alrelin.consumer.kafka

import scala.Option

/**
 * Which consumed records are kept. In the pattern filters an absent pattern matches everything,
 * and the header patterns apply to the header keys and values.
 */
sealed class ConsumeFilter {
    /**
     * Keeps every record.
     */
    object NoFilter : ConsumeFilter()

    /** Records bigger than maxSize bytes. */
    data class AboveSize(val maxSize: Int) : ConsumeFilter()

    /**
     * Contains, DoesNotContain, Equals and Regex share these four fields; each is a Scala Option,
     * None meaning absent.
     */
    data class Contains(
        val keyPattern: Option<String>,
        val valuePattern: Option<String>,
        val headerKeyPattern: Option<String>,
        val headerValuePattern: Option<String>
    ) : ConsumeFilter()

    data class DoesNotContain(
        val keyPattern: Option<String>,
        val valuePattern: Option<String>,
        val headerKeyPattern: Option<String>,
        val headerValuePattern: Option<String>
    ) : ConsumeFilter()

    data class Equals(
        val keyPattern: Option<String>,
        val valuePattern: Option<String>,
        val headerKeyPattern: Option<String>,
        val headerValuePattern: Option<String>
    ) : ConsumeFilter()

    /**
     * Inside ConsumeFilter this name shadows kotlin.text.Regex, which then must be written fully
     * qualified.
     */
    data class Regex(
        val keyPattern: Option<String>,
        val valuePattern: Option<String>,
        val headerKeyPattern: Option<String>,
        val headerValuePattern: Option<String>
    ) : ConsumeFilter()

    /** The key (value) at the JSON path equals the expected text. */
    data class JsonPath(
        val keyPath: Option<String>,
        val keyExpected: Option<String>,
        val valuePath: Option<String>,
        val valueExpected: Option<String>
    ) : ConsumeFilter()

    /** Records serialized with these schema registry ids. */
    data class SchemaId(val keySchemaId: Option<Int>, val valueSchemaId: Option<Int>) : ConsumeFilter()

    /** Records kept by at least one of the filters. */
    data class Or(val filters: scala.collection.immutable.List<ConsumeFilter>) : ConsumeFilter()

    /** Records kept by all the filters. */
    data class And(val filters: scala.collection.immutable.List<ConsumeFilter>) : ConsumeFilter()

    companion object {
        // Lets Java callers write ConsumeFilter.noFilter() instead of reaching NoFilter.INSTANCE.
        @JvmStatic
        fun noFilter(): ConsumeFilter = NoFilter
    }
}
