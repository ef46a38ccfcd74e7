/*
 * Reads a configuration callback from a TornadoFX component's params, keyed by the delegated
 * property's name, and falls back to the given default when no usable value is stored there.
 */
package io.alrelin.cluster

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class RedhatIntegrationFragmentParamDelegate(
    private val defaultValue: ((RedhatConfiguration) -> Unit)?
) : ReadOnlyProperty<Component, ((RedhatConfiguration) -> Unit)> {

  override fun getValue(
      thisRef: Component,
      property: KProperty<*>
  ): (RedhatConfiguration) -> Unit {
    // The safe cast means a stored value of another type is treated as missing rather than failing
    // here; with no default and a non-nullable property it raises an error.
    return (thisRef.params[property.name] as? ((RedhatConfiguration) -> Unit))
        ?: if (defaultValue != null) defaultValue
        else if (property.returnType.isMarkedNullable) defaultValue as (RedhatConfiguration) -> Unit else error("param for name [${property}.name] has not been set")
  }
}
