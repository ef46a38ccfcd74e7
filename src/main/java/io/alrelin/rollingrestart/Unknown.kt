/*
 * A data-free RestartStatus singleton, distinct from CompatibilityLevel.Unknown, which lives in
 * another package.
 */
package io.alrelin.rollingrestart

object Unknown : RestartStatus
