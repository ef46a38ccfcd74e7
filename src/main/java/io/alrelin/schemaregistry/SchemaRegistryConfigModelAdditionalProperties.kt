/*
 * Holds a property reference to SchemaRegistryConfigJson's additionalProperties, usable against
 * any instance.
 */
package io.alrelin.schemaregistry

object SchemaRegistryConfigModelAdditionalProperties {
    val reference = SchemaRegistryConfigJson::additionalProperties
}
