/*
 * Enumerates the two kinds of topology import, CUSTOM and URL.
 */
package io.alrelin.kstreams

enum class KafkaStreamsImportTopologyType {
    CUSTOM,
    URL,
    ;
}
