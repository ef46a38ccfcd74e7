package io.alrelin.ksqldb.model

/**
 * Outcome of a script sent chunk by chunk: the messages of the chunks that ran, the errors, and
 * whether a chunk failed (the chunks after it are not sent).
 */
data class KsqlDbScriptResult(
    val results: List<String>,
    val errors: List<String>,
) {
    /**
     * Any error fails the script, even when earlier chunks ran.
     */
    val failed: Boolean get() = errors.isNotEmpty()
}
