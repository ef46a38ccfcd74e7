package io.alrelin.connect.service

import arrow.core.Either
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import io.alrelin.repository.models.KPartition

data class SourceOffsetsOption(
    val offsetKey: String,
    val state: String?,
    val partition: KPartition
) {
    companion object {
        /**
         * One shared mapper serves every instance.
         */
        private val om = ObjectMapper()
    }

    // The offset key is expected to be a JSON array; its second element is shown.
    val showTaskConfig: String by lazy {
        // A parse failure or a JSON value that is not an array yields the error text plus the raw
        // key; an array with fewer than two elements shows "-".
        Either.catch {
            om.readTree(offsetKey) as ArrayNode
        }.fold({ "(ERR: unsupported format) $offsetKey" }, { if (it.size() > 1) it[1].toString() else "-" })
    }
}
