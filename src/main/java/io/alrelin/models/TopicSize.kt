/*
 * Records either a topic's size in a Long or the reason it has none, and orders all cases by
 * mapping each to a Long.
 */
package io.alrelin.models

sealed class TopicSize : Comparable<TopicSize> {
    object Error : TopicSize()
    object NotRequested : TopicSize()
    class Default(val value: Long) : TopicSize()

    override fun compareTo(other: TopicSize): Int {
        return mapToLong(this).compareTo(mapToLong(other))
    }

    companion object {
        // Error and NotRequested sort below any real size
        private fun mapToLong(topicSize: TopicSize) = when (topicSize) {
            Error -> -1L
            // NotRequested maps lower than Error, so a sort gives NotRequested, then Error, then
            // Default(0).
            NotRequested -> -2L
            is Default -> topicSize.value
        }
    }
}
