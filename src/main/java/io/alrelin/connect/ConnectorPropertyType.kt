/*
 * Categories that ConnectorProperty.type() derives, with TEXT for any unknown raw type.
 */
package io.alrelin.connect

enum class ConnectorPropertyType {
    TEXT, LONG_TEXT, PASSWORD, BOOLEAN, NUMBER
}
