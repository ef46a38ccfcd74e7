/*
 * Wraps an ACLRequest for a JavaFX view, copying its fields as read-only values and adding an
 * observable selection flag.
 */
package io.alrelin.connectors

import javafx.beans.property.SimpleBooleanProperty
import tornadofx.getValue
import tornadofx.setValue

class ACLRequestUi(val request: ACLRequest) {
    val principal = request.principal
    val kind = request.kind
    val resourceType = request.resourceType
    val resourceName = request.resourceName
    val operation = request.operation
    val permission = request.permission

    /**
     * Starts true, so each wrapped request begins selected.
     */
    val selectedProperty = SimpleBooleanProperty(true)
    var selected by selectedProperty
}
