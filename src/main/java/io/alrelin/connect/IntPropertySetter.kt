/*
 * Writes an int as decimal text under one fixed popup property, then marks it dirty.
 */
package io.alrelin.connect

internal class IntPropertySetter(
    private val popup: CreateConnectorPopup,
    private val propName: String
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        popup.connectorProperties[propName] = value.toString()
        popup.dirtyFields.add(propName)
    }
}
