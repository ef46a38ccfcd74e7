/*
 * Picks one status message, with failing instances taking priority over the instance count.
 */
package io.alrelin.controllers

import io.alrelin.plural
import javafx.beans.property.SimpleIntegerProperty
import javafx.collections.ObservableList

class ConnectorsInfoInstancesMessage(private val instancesCountProperty: SimpleIntegerProperty) : (ObservableList<String>?) -> String? {
    override fun invoke(it: ObservableList<String>?): String? {
        // A non-empty list such as [a, b] names them as "a, b"; only when it is null or empty is
        // the held count checked, where zero gives the no-instance notice and anything else gives
        // null.
        return if (it != null && it.size > 0) {
            "Instance${it.size.plural} down: ${it.joinToString(", ")}"
        } else if (instancesCountProperty.value == 0) {
            "No active instance connected to your cluster was detected"
        } else null
    }
}
