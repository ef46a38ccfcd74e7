/*
 * Singleton RestartStatus case with no state, so one shared instance serves every node.
 */
package io.alrelin.rollingrestart

object Failed : RestartStatus
