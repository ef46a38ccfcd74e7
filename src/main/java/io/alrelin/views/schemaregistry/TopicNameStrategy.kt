/*
 * Offers exactly two choices for a topic name: Key or Value.
 */
package io.alrelin.views.schemaregistry

enum class TopicNameStrategy {
    Key,
    Value
}
