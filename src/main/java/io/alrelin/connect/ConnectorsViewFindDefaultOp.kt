package io.alrelin.connect

import tornadofx.Component

// Default no-op configuration applied to a component after lookup
object ConnectorsViewFindDefaultOp : (Component) -> Unit {
    /**
     * Intentionally empty, so a lookup that takes this applies no extra setup.
     */
    override fun invoke(dialog: Component) {

    }

}
