/*
 * Stores a possibly null string, unconverted, under one fixed popup property, then marks it dirty.
 */
package io.alrelin.connect

internal class StringPropertySetter(
    private val popup: CreateConnectorPopup,
    private val propName: String
) : (String?) -> Unit {
    override fun invoke(value: String?) {
        popup.connectorProperties[propName] = value
        popup.dirtyFields.add(propName)
    }
}
