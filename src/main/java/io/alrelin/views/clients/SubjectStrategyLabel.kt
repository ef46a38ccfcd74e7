/*
 * Maps the strategy menu's keys to display labels; null or unknown keys show the prompt Pick a
 * Strategy.
 */
package io.alrelin.views.clients

internal object SubjectStrategyLabel: (String?) -> String {

    override fun invoke(p1: String?): String {
        return when(p1) {
            "topic-name" -> "Topic Name"
            "record-name" -> "Record Name"
            "topic-record-name" -> "Topic + Record Name"
            else -> "Pick a Strategy"
        }
    }
}
