/*
 * Joins the inbound text with the outbound binding's current value as "in / out". Null inputs
 * appear literally as null.
 */
package io.alrelin.controllers

import javafx.beans.binding.StringBinding

class ThroughputSuffix(private val bytesOutHuman: StringBinding): (String?) -> String? {
    override fun invoke(it: String?): String? {
        return "$it / ${bytesOutHuman.value}"
    }
}
