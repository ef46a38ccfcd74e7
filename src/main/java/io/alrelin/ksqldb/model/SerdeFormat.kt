package io.alrelin.ksqldb.model

/**
 * Serialization format of a stream or table key or value, as ksqlDB names it (KAFKA, JSON, AVRO,
 * PROTOBUF, DELIMITED, ...). Kept as the server's text, so formats added by newer servers are shown
 * as they come.
 */
data class SerdeFormat(val name: String) {
    /**
     * KAFKA is the default key format and NONE means no key at all, so neither says anything worth
     * showing next to the value format.
     */
    fun isUsefulToDisplay(): Boolean = name != "KAFKA" && name != "NONE"

    /**
     * of() upper-cases, so " json " becomes JSON and matches the names isUsefulToDisplay checks.
     */
    companion object {
        /** Null for a missing or blank format. */
        fun of(name: String?): SerdeFormat? = name?.trim()?.takeIf { it.isNotEmpty() }?.let { SerdeFormat(it.uppercase()) }
    }
}
