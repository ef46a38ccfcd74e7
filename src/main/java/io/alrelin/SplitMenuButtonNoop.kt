/*
 * SplitMenuButton callback that leaves the button it receives unchanged.
 */
package io.alrelin

import javafx.scene.control.SplitMenuButton

internal object SplitMenuButtonNoop : (SplitMenuButton) -> Unit {
    override fun invoke(p1: SplitMenuButton) {
    }
}
