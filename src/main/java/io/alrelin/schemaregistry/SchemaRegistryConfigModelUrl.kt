/*
 * Holds a property reference to SchemaRegistryConfigJson's urlProperty, usable against any
 * instance.
 */
package io.alrelin.schemaregistry

object SchemaRegistryConfigModelUrl {
    val reference = SchemaRegistryConfigJson::urlProperty
}
