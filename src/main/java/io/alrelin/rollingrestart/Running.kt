/*
 * A data-free RestartStatus singleton, so every Running value is the same shared instance.
 */
package io.alrelin.rollingrestart

object Running : RestartStatus
