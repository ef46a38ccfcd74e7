/*
 * Immutable TornadoFX event pairing a ClusterNumberType category with an integer value, both fixed
 * at construction.
 */
package io.alrelin.views

import tornadofx.FXEvent

class ClusterNumber(
    val type: ClusterNumberType,
    val value: Int
) : FXEvent()
