/*
 * Marks a state store as either LOCAL or GLOBAL.
 */
package io.alrelin.kstreams

enum class StateStoreType {
    LOCAL,
    GLOBAL
}
