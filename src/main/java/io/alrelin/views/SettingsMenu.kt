/*
 * Settings sections. OpenSettings opens GENERAL when no section is given.
 */
package io.alrelin.views

enum class SettingsMenu {
    GENERAL,
    CONSUMER,
    PRODUCER,
    KAFKA_STREAMS,
}
