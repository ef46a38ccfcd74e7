/*
 * Two read-only delegates read a ConnectorFX from the component's params by the property's name,
 * falling back to the constructor default. When there is no default, a property whose declared
 * type is not nullable is treated as missing; the first delegate exposes a non-null type, the
 * second a nullable one.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class ConnectorFxParamDelegate(private val defaultValue: ConnectorFX?)
    : ReadOnlyProperty<Component, ConnectorFX> {

    override fun getValue(thisRef: Component, property: KProperty<*>): ConnectorFX {
        // as? yields null both when the key is absent and when the stored value is not a
        // ConnectorFX.
        val param = (thisRef.params[property.name] as? ConnectorFX)
        return if(param == null)
        {
            if(defaultValue != null)
                defaultValue
            else if(property.returnType.isMarkedNullable)
                defaultValue as ConnectorFX
            else
                throw IllegalStateException("param for name [${property}.name] has not been set")
        } else
            param
    }

}

class ConnectorFXParamDelegate(private val defaultValue: ConnectorFX? = null) : ReadOnlyProperty<Component, ConnectorFX?> {

    override fun getValue(thisRef: Component, property: KProperty<*>): ConnectorFX? {
        // as? binds tighter than ?:, so the fallback runs whenever the lookup gives null.
        return thisRef.params[property.name] as? ConnectorFX ?:
        if (defaultValue != null) defaultValue else {
            if (property.returnType.isMarkedNullable) {
                // defaultValue is null on this branch, so a nullable property simply reads null.
                defaultValue
            } else {
                // error throws IllegalStateException naming the missing param.
                error("param for name [${property.name}] has not been set")
            }
        }
    }
}
