package io.alrelin.connect

import io.alrelin.connect.service.SourceOffsetsOption
import kotlinx.coroutines.flow.FlowCollector

class OffsetsFoundCollector(
    private val dialog: KafkaConnectResetSourceOffsetsDialog,
) : FlowCollector<SourceOffsetsOption> {
    override suspend fun emit(newRecord: SourceOffsetsOption) {
        // Replace any previous option for the same offset key with the new one.
        dialog.allOptions.removeIf { it.offsetKey == newRecord.offsetKey }
        dialog.allOptions += newRecord
    }
}
