/*
 * Labels the restart button STOP while the fragment runs, else ROLLING RESTART.
 */
package io.alrelin.rollingrestart

internal class RestartButtonText(private val fragment: RollingRestartFragment): (Boolean?) -> String? {
    override fun invoke(running: Boolean?): String? = if (!fragment.running.value) { "ROLLING RESTART" } else { "STOP" }
}
