/*
 * Sort direction with a separate UNSPECIFIED value besides ASC and DESC.
 */
package io.alrelin.models

enum class Sorting {
    UNSPECIFIED,
    ASC,
    DESC
}
