package io.alrelin

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper

/**
 * Shared JSON mapper, with the Kotlin module registered.
 */
val om: ObjectMapper = jacksonObjectMapper()

/**
 * Writer of the shared mapper that indents its output.
 */
val wr: ObjectWriter = om.writerWithDefaultPrettyPrinter()

/**
 * Parses this text as a JSON tree; invalid JSON gives the parse error as Left.
 */
fun String.parseJson(): Either<Throwable, JsonNode> =
    try {
        // Empty or blank text does not fail here. It gives a missing node, which indentJson checks
        // for.
        om.readTree(this).right()
    } catch (t: Throwable) {
        // Fatal errors are rethrown. Only other errors become Left.
        t.nonFatalOrThrow().left()
    }

/**
 * Pretty prints this JSON text; text that is not valid JSON comes back unchanged, so does blank text (which the
 * mapper reads as a missing node, written "null").
 */
fun String.indentJson(): String =
    when (val parsed = parseJson()) {
        is Either.Left -> this
        is Either.Right -> if (parsed.value.isMissingNode) this else wr.writeValueAsString(parsed.value)
    }
