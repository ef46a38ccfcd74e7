/*
 * Wraps a popup as a function that passes each parsed ConnectorJson to the popup's importJson.
 */
package io.alrelin.connect

class ConnectorJsonImporter(
    private val popup: CreateConnectorPopup,
) : (ConnectorJson) -> Unit {
    override fun invoke(jsonParsed: ConnectorJson) { popup.importJson(jsonParsed) }
}
