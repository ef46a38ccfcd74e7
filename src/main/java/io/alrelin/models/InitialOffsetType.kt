/*
 * Gives the two choices for where a consumer starts reading, each with the label to display.
 */
package io.alrelin.models

import io.alrelin.views.clients.consumer.WithDefaultValue

sealed class InitialOffsetType(val label: String) {
    object Earliest : InitialOffsetType("The beginning (earliest)"), WithDefaultValue<InitialOffsetType> {
        override fun default() = this
    }

    object Latest : InitialOffsetType("Now (latest)"), WithDefaultValue<InitialOffsetType> {
        override fun default() = this
    }

    companion object {
        /**
         * Each object's default() returns that same object, so this list holds Earliest and then
         * Latest, in that order.
         */
        fun defaults(): List<InitialOffsetType> = listOf(
                Earliest.default(),
                Latest.default()
        )
    }
}
