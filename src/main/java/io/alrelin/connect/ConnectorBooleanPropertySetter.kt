/*
 * Writes a boolean as text under one fixed popup property, then marks that property dirty.
 */
package io.alrelin.connect

internal class ConnectorBooleanPropertySetter(
    private val popup: CreateConnectorPopup,
    private val propName: String
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        popup.connectorProperties[propName] = value.toString()
        popup.dirtyFields.add(propName)
    }
}
