package io.alrelin.views

import tornadofx.Component

// Default no-op configuration applied to the screen opened by switchScreen
object MainViewChangeViewToSubjectSwitchScreen : (Component) -> Unit {
    /**
     * Does nothing, so the subject screen keeps its own configuration.
     */
    override fun invoke(component: Component) { }
}
