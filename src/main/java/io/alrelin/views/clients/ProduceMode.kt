/*
 * Two produce modes; isAuto() returns true only for AUTO.
 */
package io.alrelin.views.clients

enum class ProduceMode {
    MANUAL,
    AUTO;

    fun isAuto() = this == AUTO
}
