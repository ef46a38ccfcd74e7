package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import tornadofx.Component
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Reads a ConnectorFX from the component's params under the property's name, falling back to the
 * default value.
 */
class ConnectorFXParamDelegate(private val defaultValue: ConnectorFX? = null) : ReadOnlyProperty<Component, ConnectorFX?> {

    override fun getValue(thisRef: Component, property: KProperty<*>): ConnectorFX? {
        return thisRef.params[property.name] as? ConnectorFX ?:
        if (defaultValue != null) defaultValue else {
            if (property.returnType.isMarkedNullable) {
                defaultValue
            } else {
                error("param for name [${property.name}] has not been set")
            }
        }
    }
}
