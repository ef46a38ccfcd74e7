/*
 * Marks the fragment's restart as finished by clearing running and then setting completed to true.
 */
package io.alrelin.rollingrestart

private class RollingRestartCompletion(private val fragment: RollingRestartFragment) {
    fun invokeSuspend() {
        fragment.running.setValue(false)
        fragment.completed.setValue(true)
    }
}
