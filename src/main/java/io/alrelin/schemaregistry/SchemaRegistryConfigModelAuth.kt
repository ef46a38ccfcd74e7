/*
 * Holds a property reference to SchemaRegistryConfigJson's authProperty, usable against any
 * instance.
 */
package io.alrelin.schemaregistry

object SchemaRegistryConfigModelAuth {
    val reference = SchemaRegistryConfigJson::authProperty
}
