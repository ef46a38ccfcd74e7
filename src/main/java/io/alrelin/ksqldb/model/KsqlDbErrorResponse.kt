package io.alrelin.ksqldb.model

/** An error ksqlDB answers with: its error code (e.g. 40001) and message. */
data class KsqlDbErrorResponse(val errorCode: Int, val message: String)
