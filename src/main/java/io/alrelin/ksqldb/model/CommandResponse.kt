package io.alrelin.ksqldb.model

/** The answer to a statement run as a command (CREATE, DROP, TERMINATE...). */
data class CommandResponse(val commandId: String?, val status: CommandStatus)

/** Status of a command: e.g. SUCCESS with "Stream created". */
data class CommandStatus(val status: String, val message: String)
