/*
 * Holds a property reference to SchemaRegistryConfigJson's isManaged, usable against any instance.
 */
package io.alrelin.schemaregistry

object SchemaRegistryConfigModelIsManaged {
    val reference = SchemaRegistryConfigJson::isManaged
}
