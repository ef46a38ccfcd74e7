/*
 * Describes a state store, sorted by type, then by name, and derives the topic behind it.
 */
package io.alrelin.kstreams

data class KafkaStreamsStore(val name: String, val type: StateStoreType) : Comparable<KafkaStreamsStore> {
    override fun compareTo(other: KafkaStreamsStore): Int = compareValuesBy(this, other, { it.type }, { it.name })

    /**
     * For example, GLOBAL "orders-STATE-STORE-0001" gives "orders", while a non-global store "s"
     * in app "app" gives "app-s-changelog".
     */
    fun topic(applicationId: String) = if (type == StateStoreType.GLOBAL) {
        name.split("-STATE-STORE-").first()
    } else {
        "$applicationId-$name-changelog"
    }
}
