/*
 * Enumerates where a config entry or synonym's value came from.
 */
package io.alrelin.models

enum class ConfigSource {
    INVALID,
    UNSET,
    DYNAMIC_TOPIC_CONFIG,
    DEFAULT_CONFIG,
    STATIC_BROKER_CONFIG,
    DYNAMIC_BROKER_CONFIG,
    DYNAMIC_DEFAULT_BROKER_CONFIG,
    UNKNOWN
}
