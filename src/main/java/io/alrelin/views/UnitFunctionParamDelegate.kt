package io.alrelin.views

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

// Reads the component parameter named after the property, falling back to the default value.
class UnitFunctionParamDelegate(private val defaultValue: Any?) : ReadOnlyProperty<Component, () -> Unit> {
    /**
     * A parameter that is not a function is treated as absent. With no default on a non-nullable
     * property, reading it fails with the property name.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): () -> Unit {
        return thisRef.params[property.name] as? () -> Unit ?:
            if (defaultValue != null) defaultValue as () -> Unit
            else if (property.returnType.isMarkedNullable) defaultValue as () -> Unit
            else error("param for name [${property.name}] has not been set")
    }
}
