/*
 * A RestartStatus carrying step and max; being a data class, two values are equal only when both
 * integers match.
 */
package io.alrelin.rollingrestart

data class Stable(val step: Int, val max: Int) : RestartStatus
