package io.alrelin.views.clients

import io.alrelin.nullAs
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

/**
 * Reads a [ProduceTemplate] from the component's params by property name,
 * falling back to the default value when the param is missing or of another type.
 *
 * @see tornadofx.param
 */
class ProduceTemplateParamDelegate(
    private val defaultValue: ProduceTemplate?
) : ReadOnlyProperty<Component, ProduceTemplate> {

    override fun getValue(thisRef: Component, property: KProperty<*>): ProduceTemplate =
        thisRef
            .params[property.name]
            .let { obj ->
                when (obj) {
                    is ProduceTemplate ->
                        obj

                    else ->
                        when {
                            // A non-null default wins whenever the param is absent or not a
                            // ProduceTemplate.
                            defaultValue != null ->
                                defaultValue

                            // Only reached when defaultValue is null, so a nullable property
                            // reads null.
                            property.returnType.isMarkedNullable ->
                                nullAs()

                            else ->
                                error("param for name [$property.name] has not been set")
                        }
                }
            }
}
