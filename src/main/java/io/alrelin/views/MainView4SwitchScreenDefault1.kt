package io.alrelin.views

import tornadofx.Component

// Default no-op configuration applied to the screen opened by switchScreen
object MainView4SwitchScreenDefault1 : (Component) -> Unit {
    /**
     * Does nothing, so the opened screen keeps its own configuration.
     */
    override fun invoke(component: Component) { }
}
