/*
 * Labels are the "type" strings written and matched in topology JSON.
 */
package io.alrelin.kstreams.config.json

enum class KafkaStreamsTopologyConfigurationJsonType(val label: String) {
    STATIC("static"), URL("url")
}
