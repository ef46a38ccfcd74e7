/*
 * Property delegate that looks up a Node in the component's params under the property's name and
 * falls back to the given default when none is there.
 */
package io.alrelin.brokers

import io.alrelin.models.Node
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class BrokerViewNodeParamDelegate(private val defaultValue: Any?) :
    ReadOnlyProperty<Component, Node> {
    override fun getValue(thisRef: Component, property: KProperty<*>): Node {
        // A value that is not a Node is treated the same as a missing one.
        val param: Node? = thisRef.params[property.name] as? Node
        when {
            param != null -> return param
            defaultValue != null -> return defaultValue as Node
            property.returnType.isMarkedNullable -> return defaultValue as Node
            else -> throw IllegalStateException("param for name [${property.name}] has not been set")
        }
    }
}
