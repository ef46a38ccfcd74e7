package io.alrelin.strings

/**
 * The result of matching one entity (a topic, a subject...) against the group regexes: the
 * entity and the named groups of the first regex that matched its name, empty when none did.
 */
data class RootCapturingGroup<T>(val entity: T, val groups: List<CapturingGroup>)
