/*
 * Label setup for the leaderless-partition count, adding a tooltip about the leader requirement
 * and red, bold warning styling.
 */
package io.alrelin.views.topics

import javafx.scene.control.Label

import tornadofx.style
import tornadofx.tooltip

object LeaderWarningTooltip : (Label) -> Unit {
    override fun invoke(it: Label) {
        it.tooltip("All partitions must have a leader to publish or consume from them")
        // RedWarningStyle is built with this same label so that it can add the warning class to
        // it.
        it.style(
                op = RedWarningStyle(it))
    }
}
