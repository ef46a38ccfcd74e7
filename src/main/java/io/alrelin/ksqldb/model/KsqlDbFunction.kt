package io.alrelin.ksqldb.model

/** A function of the server, with one variant per signature. */
data class KsqlDbFunction(
    val name: String,
    val type: KsqlDbFunctionType,
    val description: String,
    val variants: List<KsqlDbFunctionVariant>,
)

/** One signature of a function, e.g. (INT, INT) -> INT. */
data class KsqlDbFunctionVariant(val argumentTypes: List<String>, val returnType: String)
