package io.alrelin.ksqldb.model

/**
 * A stream or table as DESCRIBE ... EXTENDED shows it. statistics and errorStats are the
 * "name: value" pairs of the server's statistics texts.
 */
data class SourceDescription(
    val name: String,
    val type: SourceDescriptionType,
    val topic: String,
    val keyFormat: SerdeFormat?,
    val valueFormat: SerdeFormat?,
    val statement: String?,
    val readQueries: List<ReadOrWriteQuery>,
    val writeQueries: List<ReadOrWriteQuery>,
    val fields: List<Field>,
    val statistics: Map<String, String>,
    val errorStats: Map<String, String>,
)

/** The answer to DESCRIBE one source. */
data class SourceDescriptionResponse(val sourceDescription: SourceDescription)

/** One DESCRIBE STREAMS/TABLES EXTENDED answer: every source it describes. */
data class SourceDescriptionsResponse(val sourcesDescription: List<SourceDescription>)

/** The answers to a request describing all the streams and all the tables. */
data class DescribeCollectionsResponse(val queryResponses: List<SourceDescriptionsResponse>)
