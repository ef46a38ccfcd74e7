/*
 * Exception type that carries only a message, with no cause attached.
 */
package io.alrelin.schemaregistry

class SchemaRegistryException(msg: String): Exception(msg)
