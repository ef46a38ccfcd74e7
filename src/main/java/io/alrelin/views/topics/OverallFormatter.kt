/*
 * Formats a nullable record total with the imported format extension, and null stays null.
 */
package io.alrelin.views.topics

import io.alrelin.format

object OverallFormatter : (Long?) -> String? {
    override fun invoke(it: Long?): String? {
        return it?.format()
    }
}
