/*
 * Classifies a topic as input, intermediate, output or internal.
 */
package io.alrelin.kstreams

enum class TopicType {
    INPUT,
    INTERMEDIATE,
    OUTPUT,
    INTERNAL
}
