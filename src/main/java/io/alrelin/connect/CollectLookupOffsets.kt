package io.alrelin.connect

import io.alrelin.connect.service.SourceOffsetsOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

/**
 * Collect results into list of [SourceOffsetsOption].
 *
 * @param connectorOffsetsFoundFlow -- offsets found by the lookup
 */
suspend fun collectLookupOffsets(
    connectorOffsetsFoundFlow: Flow<SourceOffsetsOption>,
    dialog: KafkaConnectResetSourceOffsetsDialog,
) {
    // onCompletion sits before catch, so the completion handler runs on success and on failure.
    // catch then handles the upstream error so collect does not rethrow it.
    connectorOffsetsFoundFlow
        .onCompletion(lookupCompletionHandler(dialog))
        .catch(lookupErrorHandler(dialog))
        .collect(OffsetsFoundCollector(dialog))
}

/**
 * When the lookup flow ends, however it ends: logs it and clears the loading state.
 */
private fun lookupCompletionHandler(dialog: KafkaConnectResetSourceOffsetsDialog): suspend FlowCollector<SourceOffsetsOption>.(Throwable?) -> Unit = { cause ->
    LookupCompletionLogger(dialog)(cause)
    LookupLoadingReset(dialog)()
}

/**
 * A failing lookup is reported to the user instead of being thrown.
 */
private fun lookupErrorHandler(dialog: KafkaConnectResetSourceOffsetsDialog): suspend FlowCollector<SourceOffsetsOption>.(Throwable) -> Unit = { cause ->
    LookupErrorAlert(dialog)(cause)
}
