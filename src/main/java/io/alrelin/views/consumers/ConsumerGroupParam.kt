/*
 * Property delegate that reads a ConsumerGroupDescription from the owning component's params map,
 * using the delegated property's own name as the key.
 */
package io.alrelin.views.consumers

import io.alrelin.models.ConsumerGroupDescription
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class ConsumerGroupParam(val defaultValue: ConsumerGroupDescription?): ReadOnlyProperty<Component, ConsumerGroupDescription> {

  override fun getValue(thisRef: Component, property: KProperty<*>): ConsumerGroupDescription {
    // A missing entry, or an entry of another type, falls back to defaultValue; only when that is
    // also null does the nullability check below decide the outcome.
    return thisRef.params[property.name] as? ConsumerGroupDescription ?: defaultValue ?:
        when {
          property.returnType.isMarkedNullable -> defaultValue as ConsumerGroupDescription
          else -> throw IllegalStateException("param for name [$property.name] has not been set")
        }
  }
}
