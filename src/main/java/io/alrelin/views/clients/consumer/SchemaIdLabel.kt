/*
 * Formats a schema ID as a label; a null ID is rendered as "ID: null".
 */
package io.alrelin.views.clients.consumer

object SchemaIdLabel : (Number?) -> String {
    override fun invoke(id: Number?): String = "ID: $id"
}
