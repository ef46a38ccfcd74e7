/*
 * Wraps a SplitMenuButton's fire call as a callable with no arguments.
 */
package io.alrelin.views

import javafx.scene.control.SplitMenuButton

class SplitButtonFire(private val splitButton: SplitMenuButton) : () -> Unit {
    override fun invoke() {
        splitButton.fire()
    }
}
