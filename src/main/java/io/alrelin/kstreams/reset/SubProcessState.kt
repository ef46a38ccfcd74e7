/*
 * Possible states of a sub-process, from not started through to done or failed.
 */
package io.alrelin.kstreams.reset

internal enum class SubProcessState {
    NOT_STARTED, IN_PROGRESS, STOPPED, DONE, FAILED
}
