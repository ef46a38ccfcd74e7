/*
 * Builds the tab title from the store count; a null set counts as zero, giving "State Stores (0)".
 */
package io.alrelin.kstreams

import javafx.collections.ObservableSet

internal object StateStoresTitle : (ObservableSet<KafkaStreamsStore>?) -> String? {
    override fun invoke(stores: ObservableSet<KafkaStreamsStore>?): String? {
        return "State Stores (${stores?.size ?: 0})"
    }
}
