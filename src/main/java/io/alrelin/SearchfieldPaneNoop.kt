/*
 * Pane callback that does nothing with the pane it receives.
 */
package io.alrelin

import javafx.scene.layout.Pane

internal object SearchfieldPaneNoop : (Pane) -> Unit {
    override fun invoke(p1: Pane) {
    }
}
