package io.alrelin.ksqldb.model

/** What EXPLAIN says of a persistent query. */
data class QueryDescription(
    val id: String,
    val topology: String,
    val executionPlan: String,
    val state: KsqlDbQueryState,
    val sources: List<String>,
    val windowType: String?,
    val fields: List<Field>,
)

/** The answer to EXPLAIN. */
data class QueryDescriptionResponse(val queryDescription: QueryDescription)
