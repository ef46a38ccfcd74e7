/*
 * Priority levels; ConnectorProperty.importance() maps any unrecognised string to LOW.
 */
package io.alrelin.connect

enum class ConnectorPropertyImportance {
    HIGH, MEDIUM, LOW
}
