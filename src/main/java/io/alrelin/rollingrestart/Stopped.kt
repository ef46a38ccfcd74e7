/*
 * A data-free RestartStatus singleton, so every Stopped value is one shared instance.
 */
package io.alrelin.rollingrestart

object Stopped : RestartStatus
